/*
 * Checks that a newly constructed application returns null for a setting it was never given.
 */
package com.ralnoro.framework.config;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ApplicationTest {

	@Test
	public void aNewApplicationHasNoSetting() {
		assertNull(new Application().getSetting("Default.Theme"));
	}
}
