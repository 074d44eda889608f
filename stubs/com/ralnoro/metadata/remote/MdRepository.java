/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's data: its logins, its foundation repository and the objects in it, read from
 * metadata-repository.properties. An object is given by lines <code>object.&lt;id&gt;.&lt;Attribute&gt;=value</code>, its
 * type by <code>object.&lt;id&gt;.type</code>; an association holds the ids it leads to, comma-separated. A value may name
 * a setting as <code>${name}</code>, taken from the system properties, else from standin.properties.
 */
final class MdRepository {

	private static final String DATA = "metadata-repository.properties";

	private static final String SETTINGS = "standin.properties";

	private static final Pattern SETTING = Pattern.compile("\\$\\{([^}]+)\\}");

	private final Properties data = new Properties();

	/** Attributes of each object by id; attribute names in lower case. */
	private final Map<String, Map<String, String>> objects = new TreeMap<String, Map<String, String>>();

	MdRepository() throws MdException {
		ClassLoader loader = MdRepository.class.getClassLoader();
		Properties settings = new Properties();
		try (InputStream in = loader.getResourceAsStream(DATA); InputStream set = loader.getResourceAsStream(SETTINGS)) {
			data.load(in);
			if (set != null) {
				settings.load(set);
			}
		} catch (IOException e) {
			throw new MdException("The repository data could not be read", "ERROR", e);
		}
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("object.")) {
				int dot = key.lastIndexOf('.');
				String id = key.substring("object.".length(), dot);
				Map<String, String> attributes = objects.get(id);
				if (attributes == null) {
					attributes = new HashMap<String, String>();
					objects.put(id, attributes);
				}
				attributes.put(key.substring(dot + 1).toLowerCase(Locale.ROOT), resolve(data.getProperty(key), settings));
			}
		}
	}

	private static String resolve(String value, Properties settings) {
		Matcher m = SETTING.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty(name, settings.getProperty(name, m.group()))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	String get(String key) {
		return data.getProperty(key);
	}

	Properties data() {
		return data;
	}

	Map<String, Map<String, String>> objects() {
		return objects;
	}
}
