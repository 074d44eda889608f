/*
 * Handles requests that the request processor remaps to /ExpiredProduct when an action fails
 * validation. It logs the product name found in the request and picks a page suited to how the
 * application is shown. The request processor skips validation for this class, so the remap cannot
 * loop back here.
 */
package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.StrutsHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExpiredProductAction extends Action 
{
    private static final Logger LOGGER = Logger.getLogger(ExpiredProductAction.class);
    
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward 
    execute(ActionMapping mapping, 
            ActionForm form, 
            HttpServletRequest request,
            HttpServletResponse response) 
        throws Exception 
    {        
    
        // Retrieve the part of the product that does not validate
        String  key = 
            (String) request.getAttribute("sas.framework.product.name");
    
        // If the product name attribute was never set, the warning shows null.
        LOGGER.warn("Failed trying to validate: " + key);
        
        ActionForward value = null;
        // Portlet requests get the plain forward; all other requests get the dialog forward.
        if (FrameworkHelper.isPortlet(request)) {
            value = StrutsHelper.forward(mapping, request);
        } else {
            value = StrutsHelper.forwardDialog(mapping, request);
        }
        
        return value;
        
    }
}
