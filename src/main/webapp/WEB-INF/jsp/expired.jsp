<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Product expired</title></head>
<body><p>The license of this product has expired.</p></body>
</html>
