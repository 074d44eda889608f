package com.ralnoro.framework.webapp.action;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.webapp.actions.AbstractLogonAction;
import com.ralnoro.framework.webapp.actions.ExpiredProductAction;
import com.ralnoro.framework.webapp.actions.LogonCreateAction;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.VisualsHelper;
import com.ralnoro.framework.webapp.util.Messages;
import com.ralnoro.framework.webapp.util.WebKey;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * Struts request processor that carries messages and menu state across redirects and checks each
 * mapped action before it runs.
 */
public class SASRequestProcessor extends TilesRequestProcessor {    
    private static final Logger LOGGER = Logger.getLogger(SASRequestProcessor.class);
    
    /**
     * Moves the state saved by processActionPerform before a redirect out of the session and into
     * the new request. Saved messages are added to this request's list rather than replacing it,
     * so messages already present are kept.
     */
    protected void restoreAttributes(HttpServletRequest request) {
        HttpSession session = request.getSession();
        
        // See if a messages list was saved that we should restore
        Messages oldMsgs = (Messages) session.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES");
        if (null != oldMsgs) {
            // Get the site-wide message list
            Messages messages = VisualsHelper.getMessages(request);
            
            // Add all of the messages from before the redirect
            messages.addAll(oldMsgs);
            
            // Remove the saved old messages
            session.removeAttribute("com.ralnoro.framework.webapp.util.MESSAGES");
        }        
                
        
        // See if the various site menu lists need to be restored.        
        restoreAttribute("removedmenulist", request);
        restoreAttribute("disabledmenulist", request);
        restoreAttribute("selectedmenulist", request);
        
        // See if the to and from menubars need to be restored.  
        restoreAttribute("com.ralnoro.web.primary.menubar", request);
        restoreAttribute("com.ralnoro.web.secondary.menubar", request);                
    }

    /**
     * Moves one attribute from the session into request scope and removes it from the session, so
     * saved state appears on exactly one later request. An absent key changes nothing.
     */
    protected void restoreAttribute(String key, HttpServletRequest request) {
        HttpSession session = request.getSession();
        
        Object attribute = session.getAttribute(key);
        if (null != attribute) {
            session.removeAttribute(key);
            request.setAttribute(key, attribute);                    
        }
    }
    
    @Override
    protected boolean processPreprocess(HttpServletRequest request, HttpServletResponse response) {
        // Restoring runs before the superclass preprocessing and so before the action, which can
        // then read and add to the restored messages and menus.
        restoreAttributes(request);
        
        return super.processPreprocess(request, response);
    }
    
    
    @Override
    protected ActionForward 
    processActionPerform(
            HttpServletRequest request,
            HttpServletResponse response,
            Action action,
            ActionForm form,
            ActionMapping mapping) throws IOException, ServletException {        
                
        ActionForward af = super.processActionPerform(request, response, action, form, mapping);
        
        // Request attributes do not survive a redirect, so on a redirect forward the messages and
        // menu lists are parked in the session for restoreAttributes. A null forward or a plain
        // forward saves nothing.
        if (null != af && af.getRedirect()) {
            // Messages persisted to the session
            Messages messages = VisualsHelper.getMessages(request);
            
            // The messages are saved only when they hold at least one error, info or warning.
            if (messages.getErrorCount() > 0 ||
                messages.getInfoCount() > 0 ||
                messages.getWarningCount() > 0) {
            
                FrameworkHelper.saveAttribute("com.ralnoro.framework.webapp.util.MESSAGES", messages, request);
            }
                           
            
            // Save the various menu lists
            FrameworkHelper.saveAttribute("removedmenulist", request);
            FrameworkHelper.saveAttribute("disabledmenulist", request);
            FrameworkHelper.saveAttribute("selectedmenulist", request);
            
            // Save the to and from menubars.          
            FrameworkHelper.saveAttribute("com.ralnoro.web.primary.menubar", request);
            FrameworkHelper.saveAttribute("com.ralnoro.web.secondary.menubar", request);                
        }
       
        return af;
    }
        
    
    
    @Override
    protected ActionForward processException(HttpServletRequest request, HttpServletResponse response,
            Exception exception, ActionForm form, ActionMapping mapping) throws IOException, ServletException {
        // The error action reports the failure it finds under this key.
        request.setAttribute(WebKey.SERVLET_ERROR, exception);
        return super.processException(request, response, exception, form, mapping);
    }

    @Override
    protected ActionMapping 
    processMapping(HttpServletRequest request, HttpServletResponse response, String path) 
        throws IOException 
    {                
        
        ActionMapping am = super.processMapping(request, response, path);

        if (null == am) {
            // Most likely a bad url (one that does not match the patten defined in the file).
            return null;
        }
        
        try {            
            // The mapping's type is loaded by name so it can be tested against the exempt classes.
            // If it cannot be loaded, the mapping is dropped and null is returned.
            Class k = Class.forName(am.getType());

            //  We don't need to verify the Product Name for our expired license and logon actions            
            if (!ExpiredProductAction.class.isAssignableFrom(k) && 
                !AbstractLogonAction.class.isAssignableFrom(k) && 
                !LogonCreateAction.class.isAssignableFrom(k)) {
                
                // If the user is doing something else we need to make sure it is OK to proceed.
                if (!validateSASAction(k, request)) {                    
                    // A failed check re-maps the request to /ExpiredProduct, so that action runs
                    // instead of the requested one.
                    LOGGER.error("The action " + k.getName() + " could not be validated.");
                    
                    // Send them to the error page.
                    am = super.processMapping(request, response, "/ExpiredProduct");
                }                
            }            
        } catch (ClassNotFoundException e) {
            LOGGER.error("Unable to load class for mapping, " + am, e);
            
            am = null;
        }
        
        
        // This runs after validation, so a re-mapped request stores the replacement mapping's
        // resume state. A null mapping fails this test.
        if (am instanceof SASMapping) {
            // Save the resume state in the user's preferences.            
            String resumeState = ((SASMapping) am).getResumeState();
            
            // A blank or whitespace-only resume state leaves the stored preference unchanged. The
            // key "<application key>.resume.state" is the one StateDirectorAction reads.
            if (null != resumeState && 0 != resumeState.trim().length()) {
                
                PreferenceResolverInterface pri = FrameworkHelper.getPreferenceResolver(request);
                String key = FrameworkHelper.getApplicationKey(request);
                pri.setPreference(key + ".resume.state", resumeState);
            }
        }
                
        return am;
    }
    

     
    /**
     * Hook for subclasses. This default accepts every action.
     */
    protected boolean validateSASAction(Class c, HttpServletRequest request) {        
        return true;
    }
}
