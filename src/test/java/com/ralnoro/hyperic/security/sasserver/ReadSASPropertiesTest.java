/*
 * Checks ReadSASProperties on a file written into a temporary folder. A key present in the file is
 * returned, and an absent key gives null. A file that does not exist yields no properties instead
 * of an exception, and a null key returns an empty string.
 */
package com.ralnoro.hyperic.security.sasserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadSASPropertiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsThePropertiesFile() throws Exception {
		File file = folder.newFile("sas.properties");
		OutputStream out = new FileOutputStream(file);
		// The text is written as ISO-8859-1, the usual properties-file encoding; it is plain
		// ASCII, so it reads back unchanged.
		out.write("sas.meta.host=localhost\n".getBytes(StandardCharsets.ISO_8859_1));
		out.close();

		ReadSASProperties properties = new ReadSASProperties(file.getPath());

		assertEquals("localhost", properties.getProperty("sas.meta.host"));
		assertNull(properties.getProperty("sas.meta.port"));
	}

	@Test
	public void missingFileGivesNoProperties() {
		ReadSASProperties properties = new ReadSASProperties(new File(folder.getRoot(), "missing.properties").getPath());

		assertNull(properties.getProperty("sas.meta.host"));
		// A null key gives an empty string rather than null, even though no file was loaded.
		assertEquals("", properties.getProperty(null));
	}
}
