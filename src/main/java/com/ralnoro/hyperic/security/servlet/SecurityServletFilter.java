/*
 * Passes each request on with a response wrapper that adds no-cache and browser-protection headers
 * whenever the content type is set. Only setContentType is overridden, so the headers depend on
 * downstream code calling it on the wrapper.
 */
package com.ralnoro.hyperic.security.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class SecurityServletFilter implements Filter {
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException
	{
		HttpServletRequest hprequest = (HttpServletRequest)request;
		HttpServletResponse hpresponse = (HttpServletResponse)response;
			
			
		chain.doFilter(hprequest, new AddExpiresHeaderResponse(hpresponse));		
	}

	public void destroy() {
	}

	public void init(FilterConfig config) throws ServletException {
	}
	
	class AddExpiresHeaderResponse extends HttpServletResponseWrapper 
	{
		public final String[] CACHEABLE_CONTENT_TYPES = { "text/css", "text/javascript", "image/png", "image/jpeg", "image/gif", "image/jpg" };
		public AddExpiresHeaderResponse(HttpServletResponse response)
		{
			super(response);
		}

		/**
		 * A response that never sets a content type gets none of these headers, and the headers
		 * are added whatever the content type is.
		 */
		@Override
		public void setContentType(String contentType)
		{
			super.setDateHeader("Last-Modified", new Date().getTime());
			super.setHeader("Expires", "0");
			super.setHeader("Cache-Control", "private, no-cache, no-store, must-revalidate, max-age=1, proxy-revalidate");
			super.setHeader("Pragma", "no-cache");
			// SAMEORIGIN lets only pages from the same origin frame this response.
			super.setHeader("X-Frame-Options", "SAMEORIGIN");
			super.setHeader("X-XSS-Protection", "1; mode=block");
			super.setContentType(contentType);

		}

	}


}
