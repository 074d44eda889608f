/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.ui.action;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base of HQ's Struts actions.
 */
public class BaseAction extends Action {

	/**
	 * @return the mapping's <tt>success</tt> forward (null when the mapping has none, as for an AJAX reply).
	 */
	protected ActionForward returnSuccess(HttpServletRequest request, ActionMapping mapping) throws Exception {
		return mapping.findForward("success");
	}
}
