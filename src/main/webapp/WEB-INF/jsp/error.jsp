<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${requestScope['com.ralnoro.web.title']}"/></title></head>
<body>
<h1><c:out value="${requestScope['com.ralnoro.web.title']}"/></h1>
<p><c:out value="${requestScope['com.ralnoro.web.EXCEPTION']}"/></p>
<p>The administrator has been informed. <a href="Home.do">Home</a></p>
</body>
</html>
