/*
 * Sends the user back to the newest entry on a per-session stack of return links, or to the portal
 * when that stack is missing or empty. Each return pops one BackToLink and strips session data,
 * depending on whether the link stays inside the application. It then redirects to the link's URL
 * with fromBack=true added. Subclasses can add their own work through the cleanup hook.
 */
package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.commons.util.BackToLink;

import java.util.Enumeration;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AbstractAppReturnAction extends Action {
    
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form, 
                                 HttpServletRequest request, 
                                 HttpServletResponse response) 
        throws Exception
    {
            HttpSession session = request.getSession();
            // The stack is kept in the session across requests, so each pop here also shortens the
            // stack for later returns.
            Stack backStack = (Stack) session.getAttribute("sas.framework.BackURLStack");
            if (null != backStack && 
                !backStack.isEmpty())
            {
                BackToLink link = (BackToLink) backStack.pop();                               
                // Leaving the application drops the session's id, entity key, user context and
                // user map; a link within the application keeps them.
                if (!link.isIntraApplication()) {
                    dumpSession(session);
                }
                
                // Attributes named with the ds_ prefix are removed on every return, whether or not
                // the link leaves the application.
                cleanSession(session);

                // The session ends only when the popped link was the last one and it leads out of
                // the application.
                if (backStack.isEmpty() && 
                    !link.isIntraApplication())
                {
                    session.invalidate();
                }
                // Possibly remove all referenced components
                cleanup(request);
                // Add in the "fromBack" parameter
                StringBuffer url = new StringBuffer(link.getURL());
                // A URL whose query already follows a path gets &, otherwise ?: /Home.do?id=3
                // becomes /Home.do?id=3&fromBack=true, and /Home.do becomes
                // /Home.do?fromBack=true.
                url.append(
                    ((url.indexOf("?") > 0) ? "&" : "?")).
                        append("fromBack").
                        append("=true");
                    
                response.sendRedirect(url.toString());
                // Returning null tells Struts the response is already complete, because the
                // redirect has been sent.
                return null;                       
                
            
            } else {
            
                // Nothing to go back to, so return to the portal
                return new ActionForward("/PortalReturn.do");
            }        
    }
    
    
    protected void
    getDefaultReturnURL() {
        return;
    }
    
    
    protected void
    getBackURL() {
        
    }
    
    protected void
    dumpSession(HttpSession session) {
        session.removeAttribute("saspfs_sessionid");
        session.removeAttribute("sas.framework.SessionEntityKey");
        session.removeAttribute("sas.framework.UserContext");
        session.removeAttribute("com.ralnoro.web.UserMap");        
    }
    
    
    protected void 
    cleanSession(HttpSession session) {
        Enumeration enumeration = session.getAttributeNames();
        while (enumeration.hasMoreElements())
        {
            String element = (String)enumeration.nextElement();
            if (element.startsWith("ds_"))
            {
                session.removeAttribute(element);
            }
        }            
    
    }
    
    /**
     * Empty hook, run after the session is cleaned or invalidated and before the redirect.
     */
    protected void
    cleanup(HttpServletRequest request) {
        
    }
    
}
