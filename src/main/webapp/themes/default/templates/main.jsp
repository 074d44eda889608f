<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>${requestScope['com.ralnoro.web.title']}</title></head>
<body>
<div class="banner">${requestScope['com.ralnoro.web.title']}</div>
<div class="content"></div>
</body>
</html>
