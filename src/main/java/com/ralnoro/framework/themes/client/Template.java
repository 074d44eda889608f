package com.ralnoro.framework.themes.client;

import com.ralnoro.framework.commons.AbstractEnum;

/**
 * ThemeElement which defines the full layout to use for a User Interface.
 */
public class Template extends BaseThemeElement {

	private static final long serialVersionUID = 1L;

	private TemplateMarkup markup;

	{
		// Defaults to HTML, and setMarkupLanguage never replaces it with null.
		markup = TemplateMarkup.HTML;
	}

	/**
	 * @return the markup
	 */
	public TemplateMarkup getMarkupLanguage() {
		return markup;
	}

	/**
	 * @param markupLanguage The markup to set. Use an appropriate value from TemplateMarkup object
	 * 
	 * @see com.ralnoro.framework.themes.client.TemplateMarkup
	 */
	public void setMarkupLanguage(String markupLanguage) {
		TemplateMarkup known = (TemplateMarkup) AbstractEnum.getInstance(markupLanguage, TemplateMarkup.OPTIONS);
		// An unmatched value silently keeps the current markup, unlike Style.setMediaType, which
		// logs and falls back.
		if (null != known) {
			this.markup = known;
		}
	}
}
