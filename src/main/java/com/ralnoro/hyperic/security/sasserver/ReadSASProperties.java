package com.ralnoro.hyperic.security.sasserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is used to read sas properties file. 
 *
 * 
 */
public class ReadSASProperties
{
	
	private InputStream pInStream = null;
	private Properties p = new Properties();
	/**
	 * A missing or unreadable file leaves no properties, so every lookup then returns null.
	 */
	public ReadSASProperties(String fileName){
                File pFile = new File(fileName);
		//convert the file to an input stream
		try
		{
			pInStream = new BufferedInputStream(new FileInputStream(pFile));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try
		{
			// the stream is missing when the file could not be opened
			if (pInStream != null)
			{
				p.load(pInStream);
				pInStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get the property
	 * @param propName
	 * @return
	 */
	public String getProperty(String propName){
		if(propName != null){
			return p.getProperty(propName);
		}else{
			// A null name gives "", while an unknown name gives null.
			return "";
		}
	}
}
