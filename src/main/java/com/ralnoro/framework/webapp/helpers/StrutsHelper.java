package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Static helpers that pick the forwards of an action mapping.
 */
public class StrutsHelper {

    /**
     * Name of the forward to the dialog layout that shows the <tt>appcontent</tt> page.
     */
    public static final String DIALOG = "sas.dialog";

    private StrutsHelper() {
    }

    /**
     * @param mapping The current mapping.
     * @param forwardName The name of a local or global forward.
     * @return The named forward, <tt>null</tt> when there is none.
     */
    public static ActionForward forward(ActionMapping mapping, String forwardName) {
        return mapping.findForward(forwardName);
    }

    /**
     * Returns the default forward: <tt>portalcontent</tt> for a portlet request, otherwise <tt>appcontent</tt>.
     * 
     * @param mapping The current mapping.
     * @param request The current request.
     * @return The default forward.
     */
    public static ActionForward forward(ActionMapping mapping, HttpServletRequest request) {
        return forward(mapping, FrameworkHelper.isPortlet(request)
            ? WebKey.ACTION_PORTAL_CONTENT : WebKey.ACTION_APP_CONTENT);
    }

    /**
     * Shows the <tt>appcontent</tt> page in the dialog layout: sets it as the page content and returns the
     * {@link #DIALOG} forward.
     * 
     * @param mapping The current mapping.
     * @param request The current request.
     * @return The dialog forward.
     */
    public static ActionForward forwardDialog(ActionMapping mapping, HttpServletRequest request) {
        VisualsHelper.setContent(mapping.findForward(WebKey.ACTION_APP_CONTENT).getPath(), request);
        return forward(mapping, DIALOG);
    }
}
