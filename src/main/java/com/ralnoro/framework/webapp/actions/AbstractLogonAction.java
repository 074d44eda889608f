package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.forms.LogonForm;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.StrutsHelper;
import com.ralnoro.framework.webapp.util.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Logon template: checks for a quiesced login service, fills in the domain, delegates to login,
 * then forwards or redirects.
 */
public abstract class AbstractLogonAction extends Action {

	private static final String REDIRECT = "redirect";

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Are we doing something like LDAP authentication and the service is
		// down
		boolean loginUnavailable = isQuiesced(request);
		// When quiesced, no credentials are read and login is never called.
		if (loginUnavailable) {
			return StrutsHelper.forward(mapping, "quiesced");
		}

		LogonForm logonForm = (LogonForm) form;
		String user = logonForm.getUsername();
		String domain = logonForm.getDomain();
		// A null or empty domain is replaced by the default. A whitespace-only domain is passed on
		// unchanged.
		if (null == domain || domain.equals("")) {
			domain = getDefaultDomain(request);
		}

		Messages messages = login(request, user, logonForm.getPassword(), domain);
		// Any error message counts as a failed login and sends the user back to the mapping's
		// input.
		if (messages.getErrorCount() > 0) {
			return new ActionForward(mapping.getInput());
		}

		String redirect = request.getParameter(REDIRECT);
		// Only the exact value "true" redirects. The null return tells Struts that redirect has
		// already written the response.
		if ("true".equals(redirect)) {
			// Redirect the user to the appropriate UI component.
			// Subclasses may override the redirect method.
			redirect(request, response);
			return null;
		} else {
			// Forward the user to the "appcontent" mapping.
			return StrutsHelper.forward(mapping, "appcontent");
		}

	}

	/**
	 * Builds a Director.do URL from the request parameters, passing username, password and Submit
	 * to appendParms as the names to leave out.
	 */
	protected void redirect(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String url = "Director.do?";

		Map parmMap = request.getParameterMap();

		// Create the exception list containing parameters we do NOT want to forward on
		List invalidList = new ArrayList();
		invalidList.add("username");
		invalidList.add("password");
		invalidList.add("Submit");

		url += FrameworkHelper.appendParms(parmMap, invalidList);

		// encodeRedirectURL may add the session id when the client does not use cookies.
		response.sendRedirect(response.encodeRedirectURL(url));
	}

	/**
	 * Logs the user in.
	 * 
	 * @param request
	 * @param user
	 * @param pword
	 * @param domain
	 * @return the messages produced by the login; errors mean the login failed.
	 */
	protected abstract Messages login(HttpServletRequest request, String user,
			String pword, String domain);

	/**
	 * This method needs to return the default domain for this customer.
	 * 
	 * @param request
	 * @return
	 */
	protected abstract String getDefaultDomain(HttpServletRequest request);

	/**
	 * If the implementer has a product that depends on a remote login service
	 * (such as LDAP or Kerberos) and that service is down or not responding
	 * then user logins should be disabled.
	 * 
	 * @param request
	 * @return true if logins should be disabled, otherwise false.
	 */
	protected boolean isQuiesced(HttpServletRequest request) {
		// By default, logins are never disabled.
		return false;
	}

}
