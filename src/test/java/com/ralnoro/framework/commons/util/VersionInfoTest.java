/*
 * Packs the compiled VersionInfo class alone into a temporary jar whose manifest carries an
 * Implementation-Version. It loads that class through an isolated class loader and checks the
 * build version, minor version and build date derived from the manifest. A second test expects no
 * version data for a class that is not in a jar.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionInfoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsVersionAndBuildDateFromTheManifestOfTheJar() throws Exception {
		// VersionInfo itself, packed in a jar whose manifest names the build
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "1204002.0.0.20240105143000");
		File jar = folder.newFile("versioned.jar");
		// The class file's resource path: dots become slashes, plus ".class".
		String entry = VersionInfo.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
				InputStream in = VersionInfo.class.getClassLoader().getResourceAsStream(entry)) {
			out.putNextEntry(new JarEntry(entry));
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream; a non-empty buffer never yields 0, so the
			// loop copies every byte.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		// With a null parent, only the bootstrap loader is asked first, so VersionInfo is defined
		// from this jar and sees this jar's manifest. Because the jar holds only this one class,
		// loading works only while VersionInfo needs no other project class.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			Class<?> type = loader.loadClass(VersionInfo.class.getName());
			// This copy is a different class from the VersionInfo the test compiled against, so it
			// cannot be cast and its methods are called reflectively.
			Object info = ReflectionUtil.invoke(type, "getVersionInfo", new Class[] { String.class }, null,
					new Object[] { type.getName() });
			// The first version segment 1204002 is expected to split as two, two and three digits
			// into 12.04.002, with the middle pair as the minor version.
			assertEquals("12.04.002", ReflectionUtil.invoke("getBuildVersion", info));
			assertEquals("04", ReflectionUtil.invoke("getMinorVersion", info));
			Date built = (Date) ReflectionUtil.invoke(type, "getBuildDate", new Class[] { Locale.class }, info,
					new Object[] { Locale.US });
			// The last version segment is read as the build time. The expected calendar uses the
			// JVM's default time zone, so the parse must use that zone too for the two to be
			// equal.
			assertEquals(new GregorianCalendar(2024, 0, 5, 14, 30).getTime(), built);
		}
	}

	@Test
	public void classesOutsideAJarHaveNoVersion() throws Exception {
		// The test class is loaded from a directory, not a jar, so there is no manifest version,
		// and every derived value is expected to be null.
		VersionInfo info = VersionInfo.getVersionInfo(VersionInfoTest.class.getName());
		assertNull(info.getBuildVersion());
		assertNull(info.getBuildDate());
		assertNull(info.getBuildDateString());
	}
}
