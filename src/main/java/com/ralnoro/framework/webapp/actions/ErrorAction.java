package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.framework.webapp.util.Email;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class allows us to provide a nicer looking error page for end-users and
 * at the same time inform support people that an error has occurred. The
 * administrator address is read from the Email.AdminEmailAddress setting.
 */
public class ErrorAction extends AbstractErrorAction 
{

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.framework.webapp.actions.AbstractErrorAction#getRedirectUrl(javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected String 
    getRedirectUrl(HttpServletRequest request) 
    {
        return null;
    }



    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.framework.webapp.actions.AbstractErrorAction#handleError(javax.servlet.http.HttpServletRequest,
     *      java.lang.Throwable)
     */
    @Override
    protected void 
    handleError(HttpServletRequest request, Throwable t) {

        // Send an email to the administrator about this problem        
        Properties settings 
            = FrameworkHelper.getApplicationSettings(request);
        
        String toAddresses =
            settings.getProperty("Email.AdminEmailAddress"); 
            
            
        // The product name and full stack trace go into the message body.
        String app = FrameworkHelper.getApplicationConfiguration(request).getProductName();
        // If sending fails, AbstractErrorAction.execute catches the exception, logs it with the
        // original error, and still shows the page.
        Email.sendEmail(
            toAddresses,
            RB.getStringResource("ErrorAction.subject.txt"),
            RB.formatString("ErrorAction.message.fmt.txt", app, getStackTrace(t)));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.framework.webapp.actions.AbstractErrorAction#forward(org.apache.struts.action.ActionMapping,
     *      javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected ActionForward 
    forward(ActionMapping mapping, HttpServletRequest request) 
    {
        // The erroractionpage forward is defined in the struts-config.xml file.
        
        return mapping.findForward("erroractionpage");
    }
}
