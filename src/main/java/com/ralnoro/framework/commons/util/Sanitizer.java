/*
 * Declares a contract that tests an input string and returns a rewritten value for a given name.
 */
package com.ralnoro.framework.commons.util;

public interface Sanitizer
{
   boolean matches(String input);
   String sanitize(String name, String value);
}
