<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${requestScope['com.ralnoro.web.title']}"/></title></head>
<body>
<c:set var="content" value="${requestScope['com.ralnoro.web.content_file']}"/>
<c:if test="${not empty content}"><jsp:include page="${content}"/></c:if>
</body>
</html>
