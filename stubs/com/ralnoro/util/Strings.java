/*
 * Stand-in for the maker's string utilities (not served by any registry): only the member this project calls.
 */
package com.ralnoro.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Strings {

	/**
	 * Splits text at any of the delimiter characters, dropping empty pieces.
	 * 
	 * @param text
	 *            The text to split; <tt>null</tt> gives <tt>null</tt>.
	 * @param quotes
	 *            Characters that quote a piece containing delimiters; "" or <tt>null</tt> for none.
	 * @param delimiters
	 *            The delimiter characters.
	 * @param pieces
	 *            A list to add the pieces to as well, or <tt>null</tt>.
	 */
	public static String[] split(String text, String quotes, String delimiters, List<String> pieces) {
		if (null == text) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		String allDelimiters = delimiters + (null == quotes ? "" : quotes);
		StringTokenizer tokens = new StringTokenizer(text, allDelimiters, true);
		StringBuilder piece = new StringBuilder();
		char quote = 0;
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			char c = token.charAt(0);
			if (token.length() == 1 && null != quotes && quotes.indexOf(c) >= 0 && (quote == 0 || quote == c)) {
				quote = (quote == 0) ? c : 0;
			} else if (token.length() == 1 && quote == 0 && delimiters.indexOf(c) >= 0) {
				if (piece.length() > 0) {
					result.add(piece.toString());
				}
				piece.setLength(0);
			} else {
				piece.append(token);
			}
		}
		if (piece.length() > 0) {
			result.add(piece.toString());
		}
		if (null != pieces) {
			pieces.addAll(result);
		}
		return result.toArray(new String[result.size()]);
	}
}
