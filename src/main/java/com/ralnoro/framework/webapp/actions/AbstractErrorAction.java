package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.StrutsHelper;
import com.ralnoro.framework.webapp.helpers.VisualsHelper;
import com.ralnoro.framework.webapp.i18n.RB;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class allows us to provide a nicer looking error page for end-users and at the same time
 * lets subclasses handle the error, for example by informing support people.
 */
public abstract class AbstractErrorAction 
    extends Action 
{
    /**
     * Request flag that marks the error page as already prepared. A second pass through this
     * action only logs and shows the dialog, and handleError does not run again.
     */
    private static final String ERROR_PROCESSED = "Error.Already.Processed";                
    private static final Logger LOGGER = Logger.getLogger(AbstractErrorAction.class);
    


    /*
     * (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward 
    execute(ActionMapping mapping,
            ActionForm form, 
            HttpServletRequest request,
            HttpServletResponse response) 
        throws Exception 
    {            
        // Any exception while reporting is caught and logged along with the original one, so the
        // error page is still shown.
        try {                    
            // See if an error has already occurred
            if (null != request.getAttribute(ERROR_PROCESSED))
            {
                Throwable t = (Exception) request.getAttribute("com.ralnoro.web.EXCEPTION");
                LOGGER.error("The following exception has been detected in a SAS application:", t);
                        
                // Already handled once, just show the dialog
                return StrutsHelper.forwardDialog(mapping, request);
            }
            // Set before handleError, so a failure later in this block cannot cause a second
            // report when the action is re-entered.
            request.setAttribute(ERROR_PROCESSED, Boolean.TRUE);
            
            
            // Find out what locale we should use for any text we have to display to the user           
            Locale locale = FrameworkHelper.getUserLocale(request);
            Throwable t = (Exception) request.getAttribute("com.ralnoro.web.EXCEPTION");
            
            // handleError runs before the refresh and title attributes are set. If it throws,
            // those are skipped but the page is still shown. The exception passed may be null, and
            // getStackTrace then gives "null".
            handleError(request, t);
            
            // Set up a meta refresh pointing at the redirect url
            request.setAttribute("sas.framework.meta_refresh_int", 60);
            request.setAttribute("sas.framework.meta_refresh_url", getRedirectUrl(request));
        
            VisualsHelper.setPageTitle(RB.getString("pageError.title.txt", locale), request);
        } catch (Exception e) {
            // Handling the error failed.  Log the original error then log the new error
            Throwable t = (Exception) request.getAttribute("com.ralnoro.web.EXCEPTION");
            LOGGER.error("The following exception has been detected in a SAS application:", t);            
            LOGGER.error("An error occurred, but an error report was not produced due to the following exception:",  e);             
        }
        
        // Error pages don't display any menu items, so we just have to disable all of them
        request.setAttribute("sas_solutions_preferences_menu", "DISABLED");
        request.setAttribute("sas_solutions_return_to_menu",   "DISABLED");
        request.setAttribute("sas_solutions_return_to_app_menu", "DISABLED");
        request.setAttribute("sas_solutions_logoff_menu",      "DISABLED");   
        request.setAttribute("sas_solutions_help_menu",        "DISABLED");

        // Reached whether reporting succeeded or failed, so the menus are disabled and forward is
        // used on both paths. Only the already-processed path returns early, and it always uses
        // forwardDialog.
        return forward(mapping, request);         
    }
    
    
    /**
     * Override this method to provide the url used for the meta refresh tag.
     * @param request The current http servlet request.
     * @return A well formed url. 
     */
    protected abstract String getRedirectUrl(HttpServletRequest request);
    

    /**
     * Process an error. Sending an email is recommended but you can do whatever
     * you want.
     * @param request The current http servlet request.
     * @param t The original exception that was thrown.
     */
    protected abstract void handleError(HttpServletRequest request, Throwable t);
    
    
    
    /**
     * Figures out which page should be displayed to the end user.
     * @param mapping The current action mapping.
     * @param request The current http servlet request.
     * @return The action forward, <code>forwardDialog</code> by default.
     */
    protected ActionForward forward(ActionMapping mapping, HttpServletRequest request) {
        return StrutsHelper.forwardDialog(mapping, request);
    }
    
    
    /**
     * Utility method to return the stack trace of an exception.
     * @param exception Any exception that has been thrown.
     * @return The complete stack trace, otherwise the <code>String</code> "null".
     */
    protected String getStackTrace(Throwable exception) {
        // The trace is read from the StringWriter before the PrintWriter is closed. Closing in
        // finally releases the writer even if printStackTrace throws.
        if (null != exception) {
            
            PrintWriter pw = null;

            try {
                Writer w = new StringWriter();
                pw = new PrintWriter(w);
                exception.printStackTrace(pw);
                return w.toString();
            } finally {
                if (null != pw) {
                    pw.close();
                }
            }        
        }
        
        return "null";
    }    
}
