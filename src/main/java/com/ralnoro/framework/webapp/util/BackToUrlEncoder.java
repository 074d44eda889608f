/*
 * Carries lists of back-navigation URLs, descriptions and labels inside a query string and
 * recovers them. encode URL-encodes each value as UTF-8, wraps it between a start marker ending in
 * '=' and an end marker, and joins all entries with '&'. The decode methods scan a query string
 * with one non-greedy pattern per kind and URL-decode each captured run. The setters feed only
 * encode, while decoding reads nothing but its argument.
 */
package com.ralnoro.framework.webapp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackToUrlEncoder {

	private static final String BACK_TO_URL_START = "_bkurl_a=";
	private static final String BACK_TO_URL_END = "_bkurl_z";
	private static final String BACK_TO_DESCR_START = "_bkdescr_a=";
	private static final String BACK_TO_DESCR_END = "_bkdescr_z";
	private static final String BACK_TO_LABEL_START = "_bklabel_a=";
	private static final String BACK_TO_LABEL_END = "_bklabel_z";
	
	/**
	 * The reluctant group stops at the first end marker, so
	 * "_bkurl_a=x_bkurl_z&_bkurl_a=y_bkurl_z" yields x and y as two matches rather than one match
	 * spanning both.
	 */
	private static final Pattern BACK_TO_URL_PATTERN = Pattern.compile(BACK_TO_URL_START + "(.*?)" + BACK_TO_URL_END);
	private static final Pattern BACK_TO_DESCR_PATTERN = Pattern.compile(BACK_TO_DESCR_START + "(.*?)" + BACK_TO_DESCR_END);
	private static final Pattern BACK_TO_LABEL_PATTERN = Pattern.compile(BACK_TO_LABEL_START + "(.*?)" + BACK_TO_LABEL_END);
	
	private List<String> _backToUrls;
	private List<String> _backToDescrs;
	private List<String> _backToLabels;
	
	/**
	 * Looks only for the URL start marker, and a null query string gives false.
	 */
	public boolean containsBackToUrl(String queryString) {
		boolean retval = false;
		if(queryString!=null) {
			retval = queryString.contains(BACK_TO_URL_START);
		}
		return retval;		
	}
	
	public void setBackToUrls(List<String> backToUrls) {
		_backToUrls = backToUrls;
	}

	public void setBackToDescrs(List<String> backToDescs) {
		_backToDescrs = backToDescs;
	}

	public void setBackToLabels(List<String> backToLabels) {
		_backToLabels = backToLabels;
	}
	
	public String encode() {
		StringBuilder retval = new StringBuilder();
		// Writes all URLs, then all descriptions, then all labels; a null or empty list adds
		// nothing, and with every list empty the result is the empty string.
		if(_backToUrls!=null&&!_backToUrls.isEmpty()) {
			for(String s:_backToUrls) {
				retval.append(BACK_TO_URL_START).append(urlEncode(s)).append(BACK_TO_URL_END).append("&");
			}
		} 
		if(_backToDescrs!=null&&!_backToDescrs.isEmpty()) {
			for(String s:_backToDescrs) {
				retval.append(BACK_TO_DESCR_START).append(urlEncode(s)).append(BACK_TO_DESCR_END).append("&");
			}
		} 
		if(_backToLabels!=null&&!_backToLabels.isEmpty()) {
			for(String s:_backToLabels) {
				retval.append(BACK_TO_LABEL_START).append(urlEncode(s)).append(BACK_TO_LABEL_END).append("&");
			}
		} 
		// Drops the '&' left after the last entry, so a single URL "a b" gives
		// "_bkurl_a=a+b_bkurl_z".
		if(retval.length()>0) {
			retval.setLength(retval.length()-1);
		}
		return retval.toString();
	}

	public List<String> decodeBackToUrls(String queryString) {
		return urlDecode(BACK_TO_URL_PATTERN,queryString);
	}
	
	public List<String> decodeBackToDescrs(String queryString) {
		return urlDecode(BACK_TO_DESCR_PATTERN,queryString);
	}
	
	public List<String> decodeBackToLabels(String queryString) {
		return urlDecode(BACK_TO_LABEL_PATTERN,queryString);
	}
	
	/**
	 * A null query string yields an empty list; otherwise values come back in the order they
	 * appear, with '+' decoded to a space.
	 */
	private List<String> urlDecode(Pattern pattern, String queryString) {
		List<String> retval = new ArrayList<String>();
		if(queryString!=null) {
			Matcher matcher = pattern.matcher(queryString);
			String val = null;
			while(matcher.find()) {
				try {
					val = URLDecoder.decode(matcher.group(1),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}			
				retval.add(val);
			}		
		}
		return retval;
	}
	
	private String urlEncode(String param) {
		String retval = null;
		try {
			retval = URLEncoder.encode(param, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return retval;
	}
}
