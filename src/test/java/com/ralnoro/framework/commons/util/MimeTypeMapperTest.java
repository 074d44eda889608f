/*
 * Checks the static MIME mapper in both directions: file names and extensions to types, and types
 * back to an extension and an icon image. Unknown names and types give null, or a fixed fallback
 * icon and default type.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MimeTypeMapperTest {

	@Test
	public void mapsFileNamesExtensionsMimeTypesAndImages() {
		// The extension is matched without regard to case, and spaces elsewhere in the name do not
		// matter.
		assertEquals("application/pdf", MimeTypeMapper.getMimeType("Quarterly Report.PDF"));
		assertEquals("image/jpeg", MimeTypeMapper.getMimeTypeFromExtension("jpeg"));
		// Only the text after the last dot counts, so "photo.final.jpe" is looked up by "jpe".
		assertEquals("image/jpeg", MimeTypeMapper.getMimeType("photo.final.jpe"));
		// Type lookup ignores case, and the reverse mapping gives the single extension "jpg" even
		// though several extensions map to image/jpeg.
		assertEquals("jpg", MimeTypeMapper.getExtension("IMAGE/JPEG"));
		assertEquals("DocTypeExcel.gif", MimeTypeMapper.getImage(MimeTypeMapper.getMimeType("sales.xlsx")));
	}

	@Test
	public void unknownNamesAndTypesGetNothingOrTheDefaults() {
		assertNull(MimeTypeMapper.getMimeType("README"));
		// The last segment "unknown" decides, even though an earlier segment is a known-looking
		// extension.
		assertNull(MimeTypeMapper.getMimeType("archive.tar.unknown"));
		assertNull(MimeTypeMapper.getExtension("application/x-unknown"));
		assertEquals("DocTypeDocument.gif", MimeTypeMapper.getImage("application/x-unknown"));
		assertEquals("application/octet-stream", MimeTypeMapper.getDefaultMimeType());
	}
}
