/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.util.pager;

/**
 * Which page of a listing to return; the stand-in always returns the whole listing.
 */
public class PageControl {
}
