package com.ralnoro.framework.webapp.util;

import com.ralnoro.actionprovider.HttpActionProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Wrappers around the SAS ActionProvider
 *  
 */
public final class ActionProviderUtil {

	public static final String ACTION_PROVIDER = "sas_solutions_actionprovider";
	public static final String FORWARD = "forward";

	private ActionProviderUtil() {
		// Uninstantiable.
	}

	/**
	 * Returns the action provider stored in the session, creating and storing
	 * a new one if none exists, and points its controller URL at the given
	 * forward.
	 * 
	 * @return Initialized action provider
	 */
	public static HttpActionProvider initActionProvider(String forward, HttpServletRequest request) {
		HttpSession session = request.getSession();
		String name = ACTION_PROVIDER;
		// First try to use the shared action provider in the session.
		HttpActionProvider ap = (HttpActionProvider) session.getAttribute(name);
		// One provider per session is reused across requests; only the first call creates and
		// stores it.
		if (null == ap) {
			ap = new HttpActionProvider();
			ap.setName(name);
			session.setAttribute(name, ap);
		}
		// The controller URL is rewritten on every call, so the last forward passed wins for the
		// shared provider. For example, forward "home" gives "Execute.do?forward=home".
		StringBuilder controller = new StringBuilder("Execute.do?");
		controller.append(FORWARD).append('=').append(forward);
		ap.setControllerURL(controller.toString());
		return ap;
	}

	/**
	 * Checks if an incoming request from a page is a request type that needs to
	 * be handled by the action provider.
	 * 
	 * @param request used to determine if this is an action provider command
	 * @return <b>true</b> if the request carries an action provider command id.
	 *  */
	public static boolean isActionProviderCommand(HttpServletRequest request) {

		/* Look for the action provider command id.
		 *  */
		if (null == request.getParameter("CMDID"))
			return false;
		// Only presence matters, so an empty CMDID value still counts as a command.
		return true;
	}

}//class
