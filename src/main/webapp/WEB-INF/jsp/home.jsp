<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged on as <c:out value="${pageContext.request.userPrincipal.name}"/>; locale
<c:out value="${sessionScope['javax.servlet.jsp.jstl.fmt.locale.session']}"/>.</p>
<ul>
	<li><a href="Director.do">Resume where you left off</a></li>
	<li><a href="admin/user/SynchronizeUser.do">Synchronize the users</a></li>
	<li><form action="logout" method="post"><input type="hidden" name="<c:out value="${_csrf.parameterName}"/>"
		value="<c:out value="${_csrf.token}"/>"/><input type="submit" value="Log off"/></form></li>
</ul>
</body>
</html>
