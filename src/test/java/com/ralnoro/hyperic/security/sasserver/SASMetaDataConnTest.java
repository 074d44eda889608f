/*
 * Integration tests of SASMetaDataConn over one connection that is opened once before any test
 * runs. One test starts the class's main method in a child JVM and checks what it prints. The
 * others read persons, their groups and their login identities over the shared connection and
 * compare them with fixed names. The expected server version, repository id and user names all
 * come from one fixed repository, so they must change when its contents change.
 */
package com.ralnoro.hyperic.security.sasserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.hamcrest.CoreMatchers.containsString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.metadata.remote.Person;

public class SASMetaDataConnTest {

	private static SASMetaDataConn conn;

	@BeforeClass
	public static void connect() {
		conn = new SASMetaDataConn();
		// If connectToServer returns false, JUnit fails every test in the class at setup instead
		// of at each test's own query.
		assertTrue(conn.connectToServer());
	}

	@Test
	public void mainPrintsServerRepositoriesAndManagedIdentities() throws Exception {
		// Runs SASMetaDataConn's main with the running JVM's own java binary and class path, so
		// the child process loads the same classes and resources as the test.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "java", "-cp", System.getProperty("java.class.path"), SASMetaDataConn.class.getName())
				.redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1, which happens when the child closes its output. Draining
		// the pipe before waitFor keeps the child from blocking on a full pipe. Because
		// redirectErrorStream merges stderr into this stream, error output is captured here too.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		process.waitFor();
		String printed = out.toString("UTF-8");

		assertThat(printed, containsString("Server is running"));
		assertThat(printed, containsString("Server version: 94"));
		assertThat(printed, containsString("Repository: Foundation (A0000001.A5STANDN)"));
		assertThat(printed, containsString("Identity Test ------ sasadm@saspw. Id"));
		assertThat(printed, containsString("Identity Test ------ samplelogin. Id"));
		assertThat(printed, containsString("Login Test **** sampleuser User"));
	}

	@Test
	public void metadataPersonsAreThoseInAnEvGroupWithJustTheirEvGroups() throws Exception {
		List<String> names = new ArrayList<String>();
		Person jdoe = null;
		// The list is raw, so each element is cast to Person.
		for (Object found : conn.getMetadataPersons()) {
			Person person = (Person) found;
			names.add(person.getName());
			if ("jdoe".equals(person.getName())) {
				jdoe = person;
			}
		}

		// List equality compares element by element, so the persons must come back in exactly this
		// order, and persons outside the EV groups must be left out.
		assertEquals(Arrays.asList("sasadm", "jdoe", "asmith", "sampleuser"), names);
		List<String> groups = new ArrayList<String>();
		// jdoe is not null here, because the assertion above already required "jdoe" to be in the
		// list.
		for (Object group : jdoe.getIdentityGroups()) {
			groups.add(((IdentityGroup) group).getName());
		}
		// Only the EV groups are expected, in this order, even if the person belongs to other
		// groups.
		assertEquals(Arrays.asList("SAS_EV_Super_User", "SAS_EV_Guest"), groups);
	}

	@Test
	public void personIdentitiesAreInternalAccountAndLoginUserIds() throws Exception {
		Person sampleuser = conn.getMetadataLogins("samplelogin");

		assertEquals("sampleuser", sampleuser.getName());
		// The identity list holds the internal account id first, then the login user id.
		assertEquals(Arrays.asList("sampleuser@saspw", "samplelogin"), conn.getMetadataPersonIdentity(sampleuser));
		assertEquals("sasadm", conn.getMetadataLogins("sasadm@saspw").getName());
		// A login whose person is in no EV group gives null rather than a Person.
		assertNull(conn.getMetadataLogins("nogroup"));
	}
}
