/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.ui.util;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Request helpers of HQ's UI.
 */
public class RequestUtils {

	/**
	 * The HTTP session attribute that holds the HQ session id (an Integer) of the user logged on in that HTTP session.
	 * HQ sets it at logon (see <tt>com.ralnoro.standin.hq.InMemoryHQ.onAuthentication</tt>).
	 */
	public static final String SESSION_ID_ATTR = "hqSessionId";

	private RequestUtils() {
	}

	/**
	 * @return the HQ session id of the user logged on in the request's HTTP session.
	 * @throws ServletException
	 *             when no HQ user is logged on in it.
	 */
	public static Integer getSessionId(HttpServletRequest request) throws ServletException {
		HttpSession session = request.getSession(false);
		Object sessionId = session == null ? null : session.getAttribute(SESSION_ID_ATTR);
		if (sessionId == null) {
			throw new ServletException("No HQ user is logged on in this session");
		}
		return (Integer) sessionId;
	}
}
