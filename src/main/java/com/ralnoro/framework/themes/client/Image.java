package com.ralnoro.framework.themes.client;

/**
 * ThemeElement which contains HTML image information. <br>
 * Used by a User Interface Theme.
 */
public class Image extends BaseThemeElement {
	private static final long serialVersionUID = 1L;

	private String key, width, height, appliesTo, path, fileName, rightToLeftFileName, standardPath;

	/**
	 * @return the key to a resource bundle to alternate text
	 */
	public String getAltTextKey() {
		return key;
	}

	/**
	 * @param altTextKey A key to a resource bundle to alternate text
	 */
	public void setAltTextKey(String altTextKey) {
		this.key = altTextKey;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the appliesTo
	 */
	public String getAppliesTo() {
		return appliesTo;
	}

	/**
	 * These values should be one of the BrowserType values.
	 * 
	 * @param appliesTo the appliesTo values to set
	 */
	public void setAppliesTo(String appliesTo) {
		// The match ignores case and stores the constant's own spelling. Any other value,
		// including null, is kept as given.
		if (ThemeConstants.IMAGE_APPLIES_TO_ALL.equalsIgnoreCase(appliesTo)) {
			this.appliesTo = ThemeConstants.IMAGE_APPLIES_TO_ALL;
		} else {
			this.appliesTo = appliesTo;
		}
	}

	/**
	 * Provides the contextually relevant path to the resource
	 * 
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the correct name (if one exists) used for a right-to-left environment
	 */
	public String getRightToLeftFileName() {
		return rightToLeftFileName;
	}

	/**
	 * @param rightToLeftFileName the rightToLeftFileName to set
	 */
	public void setRightToLeftFileName(String rightToLeftFileName) {
		this.rightToLeftFileName = rightToLeftFileName;
	}

	/**
	 * Sets the path prefixed to the right-to-left file name in right-to-left environments.
	 * 
	 * @param standardPath the standard path/directory used for images
	 */
	public void setStandardPath(String standardPath) {
		this.standardPath = standardPath;
	}

	String getStandardPath() {
		return standardPath;
	}

	/**
	 * An extension of BaseThemeElement.getFile() which correctly accounts for right-to-left environments.
	 * 
	 * @return the appropriate path and image file to use for the active environment
	 */
	@Override
	public String getFile() {
		// No separator is inserted, so standardPath must end with one: "images/" + "arrow_rtl.gif"
		// gives "images/arrow_rtl.gif". The path and fileName fields are not used here.
		if (this.isRtlEnvironment()) {
			return standardPath + getRightToLeftFileName();
		}
		return super.getFile();
	}

	/**
	 * Builds a right-to-left copy and leaves this instance left-to-right.
	 */
	Image newRightToLeftInstance() {
		Image rtl = new Image();
		rtl.setRtlEnvironment(true);
		rtl.setAltTextKey(this.getAltTextKey());
		rtl.setAppliesTo(this.getAppliesTo());
		rtl.setFileName(this.getFileName());
		rtl.setHeight(this.getHeight());
		rtl.setPath(this.getPath());
		rtl.setRightToLeftFileName(this.getRightToLeftFileName());
		rtl.setStandardPath(standardPath);
		rtl.setWidth(this.getWidth());
		rtl.setName(this.getName());
		// Reads this instance's getFile, so the copy's stored file and internal file both take
		// that value. The copy's own getFile ignores them and builds its result from standardPath.
		rtl.setFile(this.getFile());
		rtl.setDescription(this.getDescription());
		return rtl;
	}
}
