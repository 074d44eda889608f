package com.ralnoro.framework.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection utilities.
 */
public class CollectionUtil {

	/**
	 * Flattens a collection of collections into one list, in iteration order.
	 * 
	 * @param collection
	 *            The collection to flatten, may be <tt>null</tt>.
	 * @return The elements of the nested collections; elements that are not collections are kept as they are.
	 */
	public static Collection flatten(Collection collection) {
		List result = new ArrayList();
		if (null != collection) {
			for (Object o : collection) {
				if (o instanceof Collection) {
					result.addAll(flatten((Collection) o));
				} else {
					result.add(o);
				}
			}
		}
		return result;
	}
}
