/*
 * Keeps one locale per thread, which LocaleServletFilter sets on each request; getLocale falls
 * back to the JVM default when none is set.
 */
package com.ralnoro.hyperic.security.servlet;

import java.util.Locale;

public class LocaleSetId
{
	private static ThreadLocal tl = new ThreadLocal();
			
	private LocaleSetId(){};
	
	public static Locale getLocale() {
		Locale setLoc = (Locale)tl.get();
		if ( setLoc == null )
			return Locale.getDefault();
		
		return setLoc;
	}
	
	public static synchronized void setLocale( Locale newValue )
	{
		tl.set( newValue );
	}
}
