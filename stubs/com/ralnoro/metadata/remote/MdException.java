/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

/**
 * A failure reported by the metadata server, with its SAS severity and message.
 */
public class MdException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String severity;

	public MdException(String message, String severity, Throwable cause) {
		super(message, cause);
		this.severity = severity;
	}

	public String getSASMessageSeverity() {
		return severity;
	}

	public String getSASMessage() {
		return getMessage();
	}
}
