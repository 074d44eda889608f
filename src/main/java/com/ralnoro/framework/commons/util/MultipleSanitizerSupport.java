package com.ralnoro.framework.commons.util;

import java.util.List;

/**
 * <p>This implementation of the {@link Sanitizer} interface aggregates multiple
 * other implementations. Calls for both matching and sanitizing
 * rules defer to the underlying implementations.</p>
 *
 */
public class MultipleSanitizerSupport implements Sanitizer {

    /**
     * Must be set before matches or sanitize is called with a non-null value.
     */
    List<Sanitizer> sanitizers;

    /**
     * <p>Sets the list of {@link Sanitizer} instances that this
     * instance of {@link Sanitizer} is to dispatch calls to.</p> 
     * @param s
     */
    public void setSanitizers(List<Sanitizer> s){
        sanitizers = s;
    }

    /**
     * <p>Determines if any of the contained sanitizers match the value.</p>
     * @param value
     * @return true if any contained sanitizer matches
     */
	@Override
	public boolean matches(String value) {
		if(null == value){
			return(false);
		}
        // Stops at the first sanitizer that matches, so later ones are not consulted.
        for(Sanitizer next : sanitizers){
            if(next.matches(value)){
                return(true);
            }
        }
		return(false);
	}

    /**
     * <p>Runs the value through each of the contained sanitizers.</p>
     * @param name
     * @param value
     * @return the sanitized value
     */
    @Override
    public String sanitize(String name, String value) {
        if(null == value){
            return(null);
        }
        // Each sanitizer receives the previous one's output, so list order decides the result.
        for(Sanitizer next : sanitizers){
            value = next.sanitize(name, value);
        }
        return (value);
    }

}
