package com.ralnoro.framework.webapp.util;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Servlet utilities.
 *  
 */
public class ServletUtil {

	private ServletUtil() {}

	/**
	 * Finds the named attribute in the request, or if not there
	 * in the session, or, if not there, in the context.
	 *
	 * @param request the request to search
	 * @param name the name of the attribute
	 * @return the attribute value or null if none found.
	 * @throws NullPointerException if <code>request == null</code>
	 */
	public static Object findAttribute(ServletRequest request, String name ){
		// Try the request.
		Object value = request.getAttribute(name);
		// Search order is request, then session, then context, and the first non-null value wins.
		// Non-HTTP requests search only request scope.
		if (null == value){
			if(request instanceof HttpServletRequest){
				HttpServletRequest req = (HttpServletRequest)request;
			    // getSession() creates a session if none exists, so a lookup can start one.
			    HttpSession session = req.getSession();
				value = session.getAttribute(name);
				if( null == value ) {
					value = session.getServletContext().getAttribute(name);
				}
			}
		}
		return value;
	}

}//class
