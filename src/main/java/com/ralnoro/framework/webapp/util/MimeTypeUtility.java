/*
 * Translates between MIME type strings and the content type handles declared here, in both
 * directions.
 */
package com.ralnoro.framework.webapp.util;

/**
 * Utility class that maps mime types to a content type handle (e.g. ExcelReport)
 *  
 */
public class MimeTypeUtility {

	public static final String DOCUMENT = "Document"; 
	public static final String WORDDOCUMENT = "WordDocument";
	public static final String PDFDOCUMENT = "PDFDocument";
	public static final String EXCELREPORT = "ExcelReport";	
	public static final String WEBDOCUMENT = "WebDocument";
	
	private MimeTypeUtility() {}
	
	/**
	 * Matches exact, case-sensitive strings; any other type maps to WEBDOCUMENT, and a null
	 * argument throws NullPointerException because equals is called on it.
	 */
	public static String mapMimeTypeToContentType(String mimeType) {
		String type = WEBDOCUMENT;

		if (mimeType.equals("application/ms-excel") || mimeType.equals("application/vnd.ms-excel") ||
			   mimeType.equals("application/msexcel"))
			type = EXCELREPORT;
		else if (mimeType.equals("application/x-pdf") || mimeType.equals("application/pdf"))
			   type = PDFDOCUMENT;
		else if (mimeType.equals("application/msword") || mimeType.equals("application/ms-word"))
			   type = WORDDOCUMENT;
		return type;
	}
	   
	/**
	 * Any handle without a case here, including DOCUMENT, WEBDOCUMENT and null, gives "text/html";
	 * "application/ms-excel" maps to EXCELREPORT and back to "application/vnd.ms-excel".
	 */
	public static String mapContentTypeToMimeType(String contentType) {
		String type = "text/html";
		if (WORDDOCUMENT.equals(contentType))
			type = "application/msword";
		else if (PDFDOCUMENT.equals(contentType))
			type = "application/pdf";
		else if (EXCELREPORT.equals(contentType))
			type = "application/vnd.ms-excel";

		return type;
	}
	
}
