/*
 * Checks the reflection helper. It creates an instance from a class name and calls methods by
 * name, either with explicit parameter types or with none. Each reflective failure tested here
 * must surface as a RuntimeException whose cause is the original exception.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

public class ReflectionUtilTest {

	@Test
	public void createsObjectsAndCallsTheirMethods() {
		List<?> list = (List<?>) ReflectionUtil.newInstance("java.util.ArrayList");
		// add is overloaded, so its parameter type is spelled out; the short form used below calls
		// methods that take no arguments.
		ReflectionUtil.invoke(ArrayList.class, "add", new Class[] { Object.class }, list, new Object[] { "a" });
		assertEquals(1, ReflectionUtil.invoke("size", list));
		assertEquals("[a]", ReflectionUtil.invoke("toString", list));
	}

	@Test
	public void failuresAreWrappedWithTheirCause() {
		Object[][] cases = { { "no.such.Type", ClassNotFoundException.class },
				{ "java.lang.Runnable", InstantiationException.class } };
		for (Object[] c : cases) {
			try {
				ReflectionUtil.newInstance((String) c[0]);
				fail(c[0] + " was created");
			}
			catch (RuntimeException e) {
				assertTrue(e.getCause().toString(), ((Class<?>) c[1]).isInstance(e.getCause()));
			}
		}
		try {
			// ArrayList has remove methods only with one parameter, so looking up a parameterless
			// remove fails with NoSuchMethodException.
			ReflectionUtil.invoke("remove", new ArrayList<Object>());
			fail("a missing method was called");
		}
		catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
		try {
			// nextLine on a Scanner over empty text throws, and reflection delivers that exception
			// wrapped in InvocationTargetException, which the helper keeps as the cause.
			ReflectionUtil.invoke("nextLine", new Scanner(""));
			fail("a failing method did not fail");
		}
		catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof InvocationTargetException);
		}
	}
}
