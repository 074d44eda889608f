/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.io.PrintStream;

/**
 * Where the client writes its debug and log text.
 */
public class MdUtil {

	private PrintStream outputStream = System.out;

	private PrintStream logStream = System.out;

	public void setOutputStream(PrintStream outputStream) {
		this.outputStream = outputStream;
	}

	public void setLogStream(PrintStream logStream) {
		this.logStream = logStream;
	}
}
