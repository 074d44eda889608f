package com.ralnoro.svcs.config.client;

/**
 * Exception thrown when updating an application configuration fails.
 * 
 */
public class UpdateException extends Exception {

	/**
	 * Generated UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Reasons for failure.
	 */
	public enum FailureReason {
		/**
		 * Returned when the security context is not available.
		 */
		NO_SECURITY_CONTEXT,

		/**
		 * Returned when the caller lacks the required permission.
		 */
		NO_PERMISSION,

		/**
		 * Returned when the application cannot be resolved.
		 */
		APPLICATION_NOT_FOUND,

		/**
		 * Returned when the application information cannot be sent or received.
		 */
		COMMUNICATION_ERROR,

		/**
		 * Returned when a non-specified error occurs that is not covered by other errors. <em>This status should be reported when no other status applies</em>
		 */
		UNKNOWN
	};

	/**
	 * Failure reason that triggered the exception.
	 */
	protected FailureReason reason = FailureReason.UNKNOWN;

	/**
	 * Configuration update failed without a message.
	 * 
	 * @param reason
	 *            the cause of the failure.
	 */
	public UpdateException( final FailureReason reason ) {
		super();
		// Every constructor overwrites the UNKNOWN default with its argument, so passing null
		// makes getReason return null.
		this.reason = reason;
	}

	/**
	 * Configuration update failed.
	 * 
	 * @param message
	 *            the reason for the failure.
	 * @param cause
	 *            the cause of the problem.
	 * @param reason
	 *            the cause of the failure.
	 */
	public UpdateException( final String message, final Throwable cause, final FailureReason reason ) {
		// Message and cause go to Exception unchanged, so getMessage and getCause return them.
		super( message, cause );
		this.reason = reason;
	}

	/**
	 * Configuration update failed.
	 * 
	 * @param message
	 *            the reason for the failure.
	 * @param reason
	 *            the cause of the failure.
	 */
	public UpdateException( final String message, final FailureReason reason ) {
		super( message );
		this.reason = reason;
	}

	/**
	 * Gets the reason for the failure that trigger the exception.
	 * 
	 * @return the failure reason.
	 */
	public FailureReason getReason() {
		// Null only when a constructor was given a null reason.
		return reason;
	}

}
