package com.ralnoro.framework.webapp.util;

import com.ralnoro.framework.commons.util.BuildInfo;

import java.io.InputStream;
import java.util.Date;

import javax.servlet.ServletContext;

/**
 * Exposes parameterized and extracted application build info data values.
 * 
 */
public class WebappBuildInfo {
	
	/**
	 * Path from the web application root. ServletContext resource paths begin with a slash.
	 */
	public static final String DEFAULT_BUILDINFO_LOCATION = "/WEB-INF/buildinfo.xml";
	
	private final BuildInfo buildInfo;
	
    /**
     * Class constructor. Finds buildinfo file at its default location
     * ("/WEB-INF/buildinfo.xml").
     *
     * @param servletContext the servlet context to find the buildinfo relative to
     */ 
    public WebappBuildInfo(ServletContext servletContext) {
    	// Goes through the two-argument constructor so the default path gets the same slash
    	// handling.
    	this(servletContext, DEFAULT_BUILDINFO_LOCATION);  	
    }
    
    /**
     * Class constructor. Finds buildinfo file at the location given by the relative path.
     *
     * @param servletContext the servlet context to find the buildinfo relative
     * @param relPath the relative where the buildinfo file is located
     */ 
    public WebappBuildInfo(ServletContext servletContext, String relPath) {
        
    	// A missing leading slash is added, so WEB-INF/buildinfo.xml becomes
    	// /WEB-INF/buildinfo.xml. A null relPath throws NullPointerException here.
    	String path = relPath;
        if (!path.startsWith("/")) {
        	path = "/" + path;
        }
        
		// getResourceAsStream returns null when no resource exists at path, and that null is
		// handed to BuildInfo as is.
		InputStream is = servletContext.getResourceAsStream(path);
		// Build info is read once, here. Every getter below answers from this object.
		buildInfo = new BuildInfo(is);
    }
    
    
    /**
     * Returns the value for the given parameter name (specific to the application data section)
     * of the build info xml
     * 
     * @param name of the parameter to lookup
     * @return the parameter value
     */
	public String getApplicationDataValue(String name) {
		return buildInfo.getApplicationDataValue(name);
	}
	

	/**
	 * Returns the branch of the build info
	 * 
	 * @return the branch of the build info
	 */
	public String getBranch() {
		return buildInfo.getBranch();
	}
	

	/**
	 * Returns the build id of the build info
	 * 
	 * @return the build id of the build info
	 */
	public String getBuildId() {
		return buildInfo.getBuildId();
	}


	/**
	 * Returns the build info version of the build info
	 * 
	 * @return the build info version of the build info
	 */
	public String getBuildInfoVersion() {
		return buildInfo.getBuildInfoVersion();
	}
	
	/**
	 * Returns the build time stamp of the build info
	 * 
	 * @return the build time stamp of the build info
	 */
	public Date getBuildTimeStamp() {
		return buildInfo.getBuildTimeStamp();
	}


	/**
	 * Returns the hotfix number specified in the build info
	 * 
	 * @return the hotfix number specified in the build info
	 */
	public String getHotfix() {
		return buildInfo.getHotfix();
	}
}
