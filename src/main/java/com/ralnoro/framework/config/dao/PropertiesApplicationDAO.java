/*
 * Builds Application objects from one flat Properties set, where every key for an application is
 * its name followed by a suffix. getApplication first checks the name against the comma-separated
 * "application.names" list, then fills a configuration, a registration and a settings table from
 * the prefixed keys. getAll splits the same list and calls getApplication once per name, so
 * duplicates in the list produce duplicate Applications. setProperties must be called before
 * either lookup, since props is read directly.
 */
package com.ralnoro.framework.config.dao;

import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationConfiguration;
import com.ralnoro.framework.config.ApplicationRegistration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * PropertiesApplicationDAO implementation relies on Properties for configuration of Applications. 
 * 
 *
 */
@Deprecated
public class PropertiesApplicationDAO implements ApplicationDAOInterface {
	public final static String SITE_CONFIGURATION_PROPERTY = "application.dao";
	private static final String APPLICATION_NAMES = "application.names";
	/**
	 * Each suffix is appended to the application name to form a key, e.g. "web" + ".host" gives
	 * "web.host".
	 */
	private static final String DESCRIPTION = ".description";
	private static final String VENDOR = ".vendor";
	private static final String VENDOR_ID = ".vendor.id";
	private static final String PRODUCT_NAME = ".product.name";
	private static final String PRODUCT_ID = ".product.id";
	private static final String SPEC_VENDOR = ".spec.vendor";
	private static final String SPEC_VERSION = ".spec.version";
	private static final String HISTORY_ID = ".history.id";
	private static final String DEFAULT_INSTANCE = ".defaultInstance";
	private static final String ASSOCIATED_APPLICATIONS = ".associatedApplications";
	private static final String SOFTWARE_VERSION = ".softwareVersion";
	private static final String SETTINGS = ".settings";
	private static final String PROTOCOL = ".protocol";
	private static final String HOST = ".host";
	private static final String PORT = ".port";
	private static final String CONTEXT = ".context";

	private Properties props;

	/**
	 * Default Constructor
	 */
	public PropertiesApplicationDAO() {
	}

	public void setProperties(Properties p) {
		this.props = p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.framework.config.dao.ApplicationDAOInterface#reload()
	 */
	@Override
	public void reload() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.framework.config.dao.ApplicationDAOInterface#getApplication(java.lang.String)
	 */
	@Override
	public Application getApplication(String name) {
		// Names are matched exactly and untrimmed, so a list of "a, b" holds " b", not "b"; an
		// unlisted name yields null.
		if (!Arrays.asList(props.getProperty(APPLICATION_NAMES, "").split(",")).contains(name)) {
			return null;
		}
		Application a = new Application();
		a.setName(name);

		ApplicationConfiguration ac = new ApplicationConfiguration();

		ac.setName(name);
		ac.setDescription(props.getProperty(name + DESCRIPTION));
		ac.setVendor(props.getProperty(name + VENDOR));
		ac.setVendorId(props.getProperty(name + VENDOR_ID));
		ac.setProductName(props.getProperty(name + PRODUCT_NAME));
		ac.setProductId(props.getProperty(name + PRODUCT_ID));
		ac.setSpecVendor(props.getProperty(name + SPEC_VENDOR));
		ac.setSpecVersion(props.getProperty(name + SPEC_VERSION));
		ac.setHistoryId(props.getProperty(name + HISTORY_ID));
		ac.setSoftwareVersion(props.getProperty(name + SOFTWARE_VERSION));
		
		String di = props.getProperty(name + DEFAULT_INSTANCE);
		
		// Only a case-insensitive "true" sets the flag; a missing or any other value leaves it
		// false.
		if (null == di) {
			ac.setDefaultInstance(Boolean.FALSE);
		} else if (di.equalsIgnoreCase("true")) {
			ac.setDefaultInstance(Boolean.TRUE);
		} else {
			ac.setDefaultInstance(Boolean.FALSE);
		}
		
		// A missing key is stored as an empty string.
		String aa = props.getProperty(name + ASSOCIATED_APPLICATIONS);
		if( null == aa ) {
			aa = "";
		}
		ac.setAssociatedApplications(aa);
		a.setConfiguration(ac);

		ApplicationRegistration r = new ApplicationRegistration();
		r.setName(name);
		r.setProtocol(props.getProperty(name + PROTOCOL));
		r.setHost(props.getProperty(name + HOST));
		String portString = props.getProperty(name + PORT);
		int port = (null == portString) ? 80 : Integer.parseInt(portString);
		r.setPort(port);
		r.setContext(props.getProperty(name + CONTEXT));
		a.setRegistration(r);
		
		Properties settings = new Properties();
		String appSettings = props.getProperty(name + SETTINGS);
		// The settings key lists setting names: for "web.settings=timeout,mode" the values of
		// "web.timeout" and "web.mode" are stored under "timeout" and "mode", and names with no
		// value are skipped.
		if(StringUtils.isNotEmpty(appSettings)){
			StringTokenizer tokens = new StringTokenizer(appSettings,",");
			while(tokens.hasMoreTokens()){
				String curTok = tokens.nextToken();
				String property = name + "." + curTok;
				String value = props.getProperty(property);
				if (null != value) {
					settings.setProperty(curTok, value);
				}
			}
		}
		a.setSettings(settings);

		return a;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.framework.config.dao.ApplicationDAOInterface#getAll()
	 */
	@Override
	public List getAll() {
		List list = new ArrayList();
		// StringUtils.split drops empty tokens, so "a,,b" yields two names, and each one also
		// passes the membership check in getApplication.
		String[] tokens = StringUtils.split(props.getProperty(APPLICATION_NAMES, ""), ",");
		for (int idx = 0; idx < tokens.length; idx++) {
			list.add(getApplication(tokens[idx]));
		}
		return list;
	}
}
