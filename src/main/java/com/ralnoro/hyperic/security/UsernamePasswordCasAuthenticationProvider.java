package com.ralnoro.hyperic.security;

import com.ralnoro.svcs.security.authentication.web.RevokableCasAuthenticationToken;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Adds optional revoking of the issued token right after authentication.
 */
public class UsernamePasswordCasAuthenticationProvider extends
		com.ralnoro.svcs.security.authentication.web.providers.UsernamePasswordCasAuthenticationProvider implements
		AuthenticationProvider {

	protected boolean stateless = false;

	/**
	 * Sets the stateless boolean property.
	 * 
	 * @param stateless
	 *            indicates if the authentication token should be revoked after
	 *            authentication.
	 */
	public void setStateless(boolean stateless) {
		this.stateless = stateless;
	}

	/**
	 * Getter for the stateless property.
	 * 
	 * @return stateless boolean property.
	 */
	public boolean isStateless() {
		return this.stateless;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.svcs.security.authentication.web.providers.
	 * UsernamePasswordCasAuthenticationProvider#
	 * getServiceUrl(org.springframework.security
	 * .core.Authentication) By default returns the serviceUrl property, override this method to
	 * compute a service URL. The availability of the authentication parameter
	 * gives access to the original authentication request parameters (service
	 * parameter for example). 
	 */
	protected String getServiceUrl(Authentication authentication) {
		// Ignores the authentication and always returns the configured serviceUrl.
		return this.serviceUrl;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.security.authentication.AuthenticationProvider#authenticate(org.springframework.security.core.Authentication) 
	 * Add support for stateless authentication.
	 */
	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {
		// Returning null lets the provider manager try other providers.
		if (!this.canAuthenticate(authentication)) {
			return null;
		}

		// The superclass result must be a RevokableCasAuthenticationToken; any other type throws
		// ClassCastException here.
		RevokableCasAuthenticationToken newAuthentication = (RevokableCasAuthenticationToken) super.authenticate(authentication);
		
		if (this.isStateless() && newAuthentication != null) {
			// revoke token to cleanup in case of stateless authentication.
			try{
				// The token is still returned after revoking; a failed revoke is ignored and does
				// not fail the login.
				newAuthentication.revoke();
			}catch(Exception ex){
				// ignore
			}
		}
		return newAuthentication;
	}
}
