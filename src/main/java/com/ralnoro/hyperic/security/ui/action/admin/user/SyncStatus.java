package com.ralnoro.hyperic.security.ui.action.admin.user;

/**
 * Outcome of a user synchronization, sent as the <tt>syncStatus</tt> code of the JSON reply of
 * {@link SynchronizeUserAction}.
 */
public enum SyncStatus {
	/** 0: all users were synchronized. */
	SUCCESS(0),
	/** 1: the EV groups hold no users; nothing was changed. */
	NO_DATA(1),
	/** 2: SAS Identity Services (or the server that leads to it) could not be reached. */
	CONNECTION_FAIL(2),
	/** 3: a reply of SAS Identity Services could not be parsed. */
	PARSE_ERROR(3),
	/** 4: any other failure. */
	UNKNOWN_FAIL(4),
	/** 5: finished, but some users failed (listed in <tt>failedUsers</tt>). */
	FINISH_WITH_ERROR(5);

	private final Integer value;

	private SyncStatus(int value) {
		this.value = value;
	}

	/**
	 * @return the code sent to the admin page.
	 */
	public Integer value() {
		return value;
	}
}
