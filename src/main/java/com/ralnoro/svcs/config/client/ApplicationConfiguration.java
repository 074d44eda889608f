package com.ralnoro.svcs.config.client;

import java.io.Serializable;

/**
 * The application configuration properties stored as part of an Application object.
 */
public class ApplicationConfiguration implements Serializable {

	/**
	 * This class's version for object serialization across JVMs
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The object's name
	 */
	private String name;

	/**
	 * The object's description
	 */
	private String description;

	/**
	 * The product's vendor name
	 */
	private String vendor;

	/**
	 * The vendor's ID
	 */
	private String vendorId;

	/**
	 * The product's name
	 */
	private String productName;

	/**
	 * The product's version ID
	 */
	private String productId;

	/**
	 * The specification vendor
	 */
	private String specVendor;

	/**
	 * The API version
	 */
	private String specVersion;

	/**
	 * The identifier created on migration
	 */
	private String historyId;

	/**
	 * A flag that indicates whether the application's configuration is the result of the
	 * current migration
	 */
	private boolean defaultInstance = false;

    /**
     * The list of application names that are associated with this application in the current migration.
     */
    private String associatedApplications;

	/**
	 * The software version
	 */
	private String softwareVersion;

	/**
	 * Gets the application description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the application description.
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription( String description ) {
		this.description = description;
	}

	/**
	 * Gets the history identifier for the part of a migration this application's
	 * configuration data is associated with.
	 *
	 * @return the historyId
	 */
	public String getHistoryId() {
		return historyId;
	}

	/**
	 * Sets the history identifier for the part of a migration this application's
	 * configuration data is associated with.
	 *
	 * @param historyId
	 *            the historyId to set
	 */
	public void setHistoryId( String historyId ) {
		this.historyId = historyId;
	}

	/**
	 * Gets the application name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the application name.
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Gets the ID for the application product (such as Visual Investigator 7.3)
	 * 
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the ID for the application product (such as Visual Investigator 7.3)
	 * 
	 * @param productId
	 *            the productId to set
	 */
	public void setProductId( String productId ) {
		this.productId = productId;
	}

	/**
	 * Gets the name of the application product (such as "Visual Investigator")
	 * 
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * Sets the name of the application product (such as "Visual Investigator")
	 * 
	 * @param productName
	 *            the productName to set
	 */
	public void setProductName( String productName ) {
		this.productName = productName;
	}

	/**
	 * Gets the vendor for the specification compliance
	 * 
	 * @return the specVendor
	 */
	public String getSpecVendor() {
		return specVendor;
	}

	/**
	 * Sets the vendor for the specification compliance
	 * 
	 * @param specVendor
	 *            the specVendor to set
	 */
	public void setSpecVendor( String specVendor ) {
		this.specVendor = specVendor;
	}

	/**
	 * Gets the application specification version number
	 * 
	 * @return the specVersion
	 */
	public String getSpecVersion() {
		return specVersion;
	}

	/**
	 * Sets the application specification version number
	 * 
	 * @param specVersion
	 *            the specVersion to set
	 */
	public void setSpecVersion( String specVersion ) {
		this.specVersion = specVersion;
	}

	/**
	 * Gets the name of the vendor responsible for the product
	 * 
	 * @return the vendor
	 */
	public String getVendor() {
		return vendor;
	}

	/**
	 * Sets the name of the vendor responsible for the product
	 * 
	 * @param vendor
	 *            the vendor to set
	 */
	public void setVendor( String vendor ) {
		this.vendor = vendor;
	}

	/**
	 * Gets the ID of the vendor responsible for the product
	 * 
	 * @return the vendorId
	 */
	public String getVendorId() {
		return vendorId;
	}

	/**
	 * Sets the ID of the vendor responsible for the product
	 * 
	 * @param vendorId
	 *            the vendorId to set
	 */
	public void setVendorId( String vendorId ) {
		this.vendorId = vendorId;
	}

	/**
	 * Gets the flag that determines if this was the instance of the application imported
	 * during the last migration
	 * 
	 * @return true if the application instance is the default, or false otherwise
	 */
	public boolean isDefaultInstance() {
		// False unless set.
		return defaultInstance;
	}

	/**
	 * Sets the flag that determines if this was the instance of the application imported
	 * during the last migration
	 * 
	 * @param defaultInstance
	 *            true if the application instance is the default, or false otherwise
	 */
	public void setDefaultInstance( Boolean defaultInstance ) {
		// The Boolean is unboxed into the primitive field, so passing null throws
		// NullPointerException.
		this.defaultInstance = defaultInstance;
	}

	 /**
     * Gets the associated applications property, a comma separated list of application names.
     * @return the list of app names or blank string if none
     */
	public String getAssociatedApplications() {
	    // Never returns null. An unset value and an explicit null both read back as the empty
	    // string, so callers can split on commas without a null check.
	    if (null == associatedApplications) {
	        return "";
	    }
        return associatedApplications;
    }

	/**
     * Sets the associated applications property. The input is a comma separated list of application names.
     * @param associatedApplications the list of app names
     */
    public void setAssociatedApplications( String associatedApplications ) {
        // Stored exactly as given. Nothing here checks the comma-separated format, trims names or
        // removes duplicates.
        this.associatedApplications = associatedApplications;
    }

	/**
	 * Gets the application software version.
	 *
	 * @return the software version
	 */
	public String getSoftwareVersion() {
		return softwareVersion;
	}

	/**
	 * Sets the application software version.
	 *
	 * @param version
	 *            the software version as a string
	 */
	public void setSoftwareVersion( String version ) {
		softwareVersion = version;
	}
}
