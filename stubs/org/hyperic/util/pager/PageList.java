/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.util.pager;

import java.util.ArrayList;

/**
 * One page of a listing.
 */
public class PageList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
