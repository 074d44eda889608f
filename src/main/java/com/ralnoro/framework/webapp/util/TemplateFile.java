/*
 * Loads template text from a URL into the inherited Template, keeping each fetched text in a
 * static table that is keyed by the URL string and shared by every instance. It also resolves a
 * localized file path under a web application directory.
 */
package com.ralnoro.framework.webapp.util;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.util.HttpUtil;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.util.Template;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class TemplateFile extends Template {

	private static final long serialVersionUID = 1L;
	
	static Hashtable cache = new Hashtable();
	
    private static final Logger LOGGER = Logger.getLogger(TemplateFile.class);

	public TemplateFile(){
        super();
    }

	public TemplateFile(Dictionary d){
        super(d);
    }

    /**
	 * Sets the template by reading it from the given URL, using a cached
	 * copy when caching is enabled.
	 * 
	 * @param s the URL of the template to load
	 */
	@Override
	public void setTemplate(String s) {
	    synchronized(s) {
    		String cacheit = System.getProperty("com.ralnoro.solutions.developer.cache.templates");
    		/* 
    		 * The implied default is to cache. Cache unless specifically 
    		 * turned off 
    		 */
    		if ((null == cacheit || Boolean.TRUE.toString().equals(cacheit)) && 
    			cache.containsKey(s)){
    			super.setTemplate((String)cache.get(s));
    		} else {
    			try {
    				URL templateURL = new URL(s);
    				String bString = HttpUtil.readUrl(
    						templateURL,
    						2, 1000, null, "sas.theme"
    				);
    				cache.put(s,bString);
    				super.setTemplate(bString);
    			}catch (Exception e) {
    				LOGGER.error(e);
    				throw new ThemeException(e);
    			}
    		}
	    }
	}

    
	/**
	 * For lang "fr" and country "CA" it tries directory/fr/CA/filename, then
	 * directory/fr/filename, and finally returns the directory/en path without checking that it
	 * exists; a country without a lang skips straight to en.
	 */
	public static String getLocalizedFileName(ServletContext sc, String directory, String filename, 
			 String lang, String country){	
		String file = null;
		if((null != lang && !"".equals(lang)) && 
		(null != country && !"".equals(country))) {
			String path = sc.getRealPath(directory + "/" + lang + "/" + country);
			File f = new File(path, filename);
			if(f.exists()){
				file = f.toString();		
			}
		}
		if((null != lang && !"".equals(lang))&& file == null){
			String path = sc.getRealPath(directory + "/" + lang);
			File f = new File(path, filename);
			if(f.exists()){
				file = f.toString();		
			}
		}
		if(file == null){
			//attempt en by default
			String path = sc.getRealPath(directory + "/en");
			File f = new File(path, filename);
			file = f.toString();
		}

	    return file;
	}
	

}//class
