/*
 * Checks both directions of MimeTypeUtility's mapping. A MIME type that MimeTypeMapper finds from
 * a file name maps to the matching content-type constant, and each constant maps back to its MIME
 * type.
 */
package com.ralnoro.framework.webapp.util;

import static org.junit.Assert.assertEquals;

import com.ralnoro.framework.commons.util.MimeTypeMapper;

import org.junit.Test;

public class MimeTypeUtilityTest {

	@Test
	public void mapsDocumentMimeTypesToContentTypesAndBack() {
		String[][] cases = { { "budget.xls", MimeTypeUtility.EXCELREPORT, "application/vnd.ms-excel" },
				{ "guide.pdf", MimeTypeUtility.PDFDOCUMENT, "application/pdf" },
				{ "letter.doc", MimeTypeUtility.WORDDOCUMENT, "application/msword" },
				{ "index.html", MimeTypeUtility.WEBDOCUMENT, "text/html" } };
		for (String[] c : cases) {
			assertEquals(c[1], MimeTypeUtility.mapMimeTypeToContentType(MimeTypeMapper.getMimeType(c[0])));
			assertEquals(c[2], MimeTypeUtility.mapContentTypeToMimeType(c[1]));
		}
		// A second Excel MIME type maps to the same constant. The generic DOCUMENT constant maps
		// back to text/html.
		assertEquals(MimeTypeUtility.EXCELREPORT, MimeTypeUtility.mapMimeTypeToContentType("application/msexcel"));
		assertEquals("text/html", MimeTypeUtility.mapContentTypeToMimeType(MimeTypeUtility.DOCUMENT));
	}
}
