/*
 * Tests themes loaded once per class from the shipped theme files through the file DAO. It checks
 * which style sheets a theme lists for a media type and browser key, how named styles select
 * sheets, and how right-to-left copies use _rtl files where they exist. It also checks merging one
 * theme into another. Expected paths are built from the theme root that the theme service test
 * provides.
 */
package com.ralnoro.framework.themes.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.themes.dao.builder.FileThemeDAO;
import com.ralnoro.framework.themes.impl.ThemeServiceTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ThemeTest {

	/**
	 * Expected sheet and image paths are the theme root plus the default theme's folders.
	 */
	private static final String STYLES = ThemeServiceTest.THEMES + "/themes/default/styles/";
	private static final String IMAGES = ThemeServiceTest.THEMES + "/themes/default/images/";

	private static FileThemeDAO dao;

	@BeforeClass
	public static void load() {
		// Loaded once and shared by all tests, so each test must leave the returned themes
		// unchanged.
		dao = ThemeServiceTest.shippedThemes();
	}

	/**
	 * Puts the styles directory in front of each file, so expectations read as plain file names in
	 * list order.
	 */
	private static List<String> sheets(String... files) {
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = STYLES + files[i];
		}
		return Arrays.asList(paths);
	}

	@Test
	public void styleSheetsFollowMediaOrderAndBrowserFamily() {
		Theme theme = dao.getTheme("default");
		// Order matters: whole lists are compared, so main.css must come first.
		assertEquals(sheets("main.css", "ie.css", "portal.css"), theme.getStyleSheets(MediaType.SCREEN, "IE7"));
		// no sheet for IE6 itself: the one of its family is taken
		assertEquals(sheets("main.css", "ie.css", "portal.css"), theme.getStyleSheets(MediaType.SCREEN, "IE6"));
		// A browser key of another family gets no browser-specific sheet.
		assertEquals(sheets("main.css", "portal.css"), theme.getStyleSheets(MediaType.SCREEN, "FF5"));
		// an unknown browser gets the most compliant sheet there is
		assertEquals(sheets("main.css", "ie.css", "portal.css"), theme.getStyleSheets(MediaType.SCREEN));
		assertEquals(sheets("print.css"), theme.getStyleSheets(MediaType.PRINTER, "FF5"));
		// No sheet applies to this media type for the given browser, and the result is an empty
		// list, not null.
		assertEquals(Collections.EMPTY_LIST, theme.getStyleSheets(MediaType.ALL, "FF5"));
	}

	@Test
	public void aBrowserOutsideTheKnownOnesGetsTheSheetsForAllBrowsers() {
		Theme theme = dao.getTheme("default");
		// An unrecognized browser key gets only the sheets shared by all browsers.
		assertEquals(sheets("main.css", "portal.css"), theme.getStyleSheets(MediaType.SCREEN, "Safari"));
	}

	@Test
	public void namedStylesAlwaysIncludeAppDevStudioAndStylesForAllProducts() {
		Theme theme = dao.getTheme("default");
		// Null names select only the sheets that are always included.
		assertEquals(sheets("main.css"), theme.getStyleSheetsForNamedStyles(MediaType.SCREEN, "FF5", null));
		assertEquals(sheets("main.css", "portal.css"),
				theme.getStyleSheetsForNamedStyles(MediaType.SCREEN, "FF5", "Print, Portal"));
		// Empty names behave like null and leave only the sheet for this media.
		assertEquals(sheets("print.css"), theme.getStyleSheetsForNamedStyles(MediaType.PRINTER, "FF5", ""));
	}

	@Test
	public void rightToLeftCopyUsesTheRightToLeftFilesWhereThereAreSome() {
		// true asks for the right-to-left copy of the theme.
		Theme rtl = dao.getTheme("default", true);
		assertEquals(IMAGES + "next_rtl.svg", rtl.getImage("next").getFile());
		// An image without an _rtl variant keeps its normal file.
		assertEquals(IMAGES + "logo.svg", rtl.getImage("logo").getFile());
		assertEquals(sheets("main_rtl.css"), rtl.getStyleSheets(MediaType.SCREEN, "FF5"));
		// The left-to-right theme from the DAO is unchanged, so building the copy must not alter
		// shared objects.
		assertEquals(IMAGES + "next.svg", dao.getTheme("default").getImage("next").getFile());
	}

	@Test
	public void rightToLeftCopyKeepsTheInternalUrlPrefix() {
		Theme theme = new Theme();
		theme.setPath("themes/default");
		theme.setUrlPrefix("http://www.example.com/app");
		theme.setInternalUrlPrefix("http://localhost:8080/app");
		// The copy's internal path joins the internal prefix and the theme path, never the public
		// prefix.
		assertEquals("http://localhost:8080/app/themes/default", theme.newRightToLeftTheme().getInternalURIPath());
	}

	@Test
	public void mergeKeepsOwnElementsAndAddsMissingOnes() {
		Theme theme = dao.getTheme("default");
		Theme extra = new Theme();
		Image logo = new Image();
		logo.setName("logo");
		Image banner = new Image();
		banner.setName("banner");
		extra.addImage(logo);
		extra.addImage(banner);
		// Merging fills in only what extra lacks: its own logo and banner stay the same objects,
		// while styles and templates are copied in from the loaded theme.
		extra.merge(theme);
		assertSame(logo, extra.getImage("logo"));
		assertSame(banner, extra.getImage("banner"));
		assertNotNull(extra.getStyle("Print"));
		assertTrue(extra.getTemplateNames().contains("main"));
	}
}
