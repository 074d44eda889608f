/*
 * Runs a multi-step wizard through Struts DispatchAction, which calls one of the public step
 * methods chosen by a request parameter that the mapping names. next, previous, finish, cancel and
 * goTo each fetch the session's wizard, call the matching wizard method and an empty subclass
 * hook, then return a forward; goTo renders through display. Cancel, and a finish that completes,
 * remove the wizard from the session, so the next request starts a new one. display stores it back
 * and renders the wizard page.
 */
package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.forms.WizardInterface;
import com.ralnoro.framework.webapp.helpers.MenuHelper;
import com.ralnoro.framework.webapp.helpers.StrutsHelper;
import com.ralnoro.framework.webapp.helpers.VisualsHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public abstract class WizardDispatchAction 
    extends DispatchAction 
{
    /**
     * Unlike the other step methods, next is not final, so a subclass may replace it entirely.
     */
    public ActionForward next(ActionMapping mapping,
                          ActionForm form,
                          HttpServletRequest request,
                          HttpServletResponse response) 
        throws Exception 
    {
        WizardInterface wizard = getWizard(request);
        wizard.next();
        // The hook runs after wizard.next() has been called, so it sees the wizard's updated
        // state.
        onNext(mapping, form, request, response);        
        
        return StrutsHelper.forward(mapping, "next");
    }
    
    
    public final ActionForward previous(ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response) 
        throws Exception 
    {
        WizardInterface wizard = getWizard(request);
        wizard.previous();        
        onPrevious(mapping, form, request, response);                
        return StrutsHelper.forward(mapping, "previous");
    }
    
    
    public final ActionForward finish(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
        throws Exception 
    {
        WizardInterface wizard = getWizard(request);
        wizard.finish();        
        onFinish(mapping, form, request, response);
        // Marks this request as no longer in the wizard, as cancel does.
        request.setAttribute("isWizard", "false");
        // If the wizard does not report itself finished, it stays in the session and later
        // requests keep using it.
        if (wizard.isFinished()) {
           request.getSession().removeAttribute("com.ralnoro.framework.webapp.forms.Wizard");
        }
        
        return StrutsHelper.forward(mapping, "finish");
    }
    
    public final ActionForward goTo(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
        throws Exception 
    {
        WizardInterface wizard = getWizard(request);
        String parm = request.getParameter("step");
        
        // A missing step parameter fails here; a non-numeric one fails in parseInt with
        // NumberFormatException.
        if (null == parm) {
           throw new NullPointerException("With goto command, step must be " +
                    "specified");
        }
        
        int step = Integer.parseInt(parm);        
        wizard.setCurrentPage(step);
        
        // Both the deprecated hook and the current one are called, the old one first, so a
        // subclass that overrides either still runs.
        onGoto(mapping, form, request, response);  // Deprecated
        onGoTo(mapping, form, request, response);
        
        // Going to a step renders it directly instead of returning a step forward.
        return display(mapping, form, request, response);
    }
    
    public final ActionForward cancel(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
        throws Exception 
    {
        WizardInterface wizard = getWizard(request);
        wizard.cancel();        
        onCancel(mapping, form, request, response);    
        request.setAttribute("isWizard", "false");
        // Cancel always discards the wizard, unlike finish.
        request.getSession().removeAttribute("com.ralnoro.framework.webapp.forms.Wizard");
        
        return StrutsHelper.forward(mapping, "cancel");
    }
    
    public final ActionForward display(ActionMapping mapping,
                                     ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response)
    throws Exception {
        
        // The hook runs before the content path, session entry and menus are set.
        onDisplay(mapping, form, request, response);
    
      // This doesn't actually forward, it builds up enough state to use the sas.wizard mapping
        VisualsHelper.setContent(mapping.findForward("appcontent").getPath(), request);
        // The wizard is stored again here; if it had been removed, getWizard has just made and set
        // up a fresh one.
        request.getSession().setAttribute("com.ralnoro.framework.webapp.forms.Wizard", getWizard(request));
        
        MenuHelper.disableMenus(request);  // disable the menus
      
        return StrutsHelper.forward(mapping, "sas.wizard");
    }
    
    /**
     * The step hooks do nothing by default; each runs after its wizard call and before the forward
     * is chosen.
     */
    protected void onNext(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
                      
        // Empty hook; subclasses may override this.
    }

    protected void onPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
    }
    
    protected void onCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
    }

    protected void onFinish(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
    }

    /**
     * This method is deprecated and provided for legacy purposes.  Use
     * the <code>onGoTo</code> method instead.
     * @deprecated
     */
    @Deprecated 
	protected void onGoto(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
    }
	
	protected void onGoTo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) {
    }

    protected void onDisplay(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) {
    }    
    
    protected WizardInterface getWizard(HttpServletRequest request) {
      
        // Returns the wizard kept in the session, creating and storing one if there is none.
        HttpSession session = request.getSession();
        
        // The same session key is used by finish, cancel and display, so every step in one session
        // works on one wizard.
        Object o = session.getAttribute("com.ralnoro.framework.webapp.forms.Wizard");
        WizardInterface wizard;
        
        if (null == o) {
            // setup is called only when the wizard is first created, before it is stored in the
            // session.
            wizard = createWizard(request);
            wizard.setup();
            session.setAttribute("com.ralnoro.framework.webapp.forms.Wizard", wizard);
        } else if (o instanceof WizardInterface) {
            wizard = (WizardInterface) o;
        } else {
            // Any other object under this key stops the request instead of being replaced.
            throw new IllegalStateException("The supplied object is not a " + "wizard instance: "
                    + o);
        }
        
        return wizard;
        
    }

    /**
     * This allows subclasses to create the specific wizard object.
     * @param request
     * @return
     */
    protected abstract WizardInterface createWizard(HttpServletRequest request);
    
}
