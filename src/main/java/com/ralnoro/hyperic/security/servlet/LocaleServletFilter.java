/*
 * Normalizes the client's request locale, stores it per thread through LocaleSetId, and copies it
 * into the HTTP session as the JSTL formatting locale before passing the request down the chain.
 * locFromString maps a "HANS" segment to a country, so "zh_HANS" becomes zh_CN. When a session
 * exists and the request is not secure, the request is wrapped so that later getLocale calls
 * return the normalized locale instead of the client's.
 */
package com.ralnoro.hyperic.security.servlet;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

public class LocaleServletFilter implements Filter {

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws ServletException, IOException {

		Locale requestLocale = request.getLocale();
		String locStr = requestLocale.toString();
		// The locale is round-tripped through its string form so that locFromString can rewrite
		// the "HANS" segments.
		Locale preferredLocale = locFromString(locStr);
		LocaleSetId.setLocale(preferredLocale);

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse hpresponse = (HttpServletResponse) response;
		// Passing false means no session is created here; without a session, only the thread-local
		// value is set and the request goes on unwrapped.
		HttpSession session = req.getSession(false);
		if (session != null) {
			if (preferredLocale == null) {
				preferredLocale = (Locale) session
						.getAttribute("javax.servlet.jsp.jstl.fmt.locale.session");
			} else {
				session.setAttribute(
						"javax.servlet.jsp.jstl.fmt.locale.session",
						preferredLocale);
				req.setAttribute("javax.servlet.jsp.jstl.fmt.fallbackLocale",
						preferredLocale.toString());
				req.setAttribute("javax.servlet.jsp.jstl.fmt.locale",
						preferredLocale.toString());

				Config.set(session, Config.FMT_LOCALE, preferredLocale);
			}

			if (req.isSecure() == false && preferredLocale != null
					&& (req instanceof LocaleResolvingHttpServletRequest) == false) {
				req = new LocaleResolvingHttpServletRequest(preferredLocale,
						req);
			}

		}

		chain.doFilter(req, hpresponse);
	}

	public void destroy() {
	}

	public void init(FilterConfig config) throws ServletException {
	}

	public Locale locFromString(String locale) {
		// Worked cases: "en" gives en, "zh_HANS" gives zh_CN, "zh_HANS_TW" gives zh_TW, and
		// "en_US_POSIX" keeps POSIX as the variant; parts after the third are dropped.
		String[] parts = locale.split("_");
		if (parts.length == 1) {
			return new Locale(parts[0]);
		} else if (parts.length == 2) {
			if (parts[1].equalsIgnoreCase("HANS"))
				return new Locale(parts[0], "CN");
			else
				return new Locale(parts[0], parts[1]);
		} else if (parts.length == 3 && parts[1].equalsIgnoreCase("HANS")) {
			return new Locale(parts[0], parts[2]);
		} else {
			return new Locale(parts[0], parts[1], parts[2]);
		}
	}

	/**
	 * Overrides only getLocale; every other call goes to the wrapped request.
	 */
	class LocaleResolvingHttpServletRequest extends HttpServletRequestWrapper {
		private Locale locale;

		public LocaleResolvingHttpServletRequest(Locale locale,
				HttpServletRequest request) {
			super(request);
			this.locale = locale;
		}

		public Locale getLocale() {
			return locale;
		}
	}
}
