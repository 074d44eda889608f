/*
 * Resumes the user at a saved state by reading a per-application preference and returning the
 * Struts forward of that name. The request processor writes this preference from a mapping's
 * resume state.
 */
package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StateDirectorAction 
    extends Action 
{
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

        PreferenceResolverInterface pri = 
            FrameworkHelper.getPreferenceResolver(request);
        
        String app = FrameworkHelper.getApplicationKey(request);
        // For an application key of crm this reads crm.resume.state; a stored value of home then
        // selects the forward named home.
        String state = pri.getStringPreference(app + ".resume.state");
        ActionForward forward = mapping.findForward(state);
        
        // A saved state with no matching forward ends in this exception instead of a null forward.
        if (null == forward) {
            throw new IllegalStateException("Unable to find global forward for "
                + "state: " + state + ". Check your struts-config.xml file");
        }
        
        return forward;
    }

}
