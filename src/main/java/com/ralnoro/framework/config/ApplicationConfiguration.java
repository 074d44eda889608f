package com.ralnoro.framework.config;

import java.io.Serializable;

/**
 * This Class represents the configuration of an application.
 * 
 * 
 */
@Deprecated
public class ApplicationConfiguration implements Serializable {
	/**
	 * Kept at 1, so serialized forms written before a field was added still read back, with the
	 * new field left null or false.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	private String vendor;
	private String vendorId;
	private String productName;
	private String productId;
	private String specVendor;
	private String specVersion;
	private String historyId;
	/**
	 * An instance is not the default unless set explicitly.
	 */
	private boolean defaultInstance = false;
	private String associatedApplications;
	private String softwareVersion;
	
	public String getDescription() {
		return description;
	}

	/**
	 * @param d Set the description
	 */
	public void setDescription(String d) {
		this.description = d;
	}
	
    public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String h) {
		this.historyId = h;
	}


    /**
     * @return applications name
     */
    public String getName() {
        return name;
    }

    /**
     * @param n Set the name
     */
    public void setName(String n) {
        this.name = n;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param p Set the productId
     */
    public void setProductId(String p) {
        this.productId = p;
    }

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param n Set the productName
     */
    public void setProductName(String n) {
        this.productName = n;
    }

    /**
     * @return the specVendor
     */
    public String getSpecVendor() {
        return specVendor;
    }

    /**
     * @param s Set the specVendor
     */
    public void setSpecVendor(String s) {
        this.specVendor = s;
    }

    /**
     * @return the specVersion
     */
    public String getSpecVersion() {
        return specVersion;
    }

    /**
     * @param s Set the specVersion
     */
    public void setSpecVersion(String s) {
        this.specVersion = s;
    }

    /**
     * @return the vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * @param v Set the vendor
     */
    public void setVendor(String v) {
        this.vendor = v;
    }

    /**
     * @return the vendorId
     */
    public String getVendorId() {
        return vendorId;
    }

    /**
     * @param i Set the vendorId
     */
    public void setVendorId(String i) {
        this.vendorId = i;
    }

	public boolean isDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * Takes a boxed Boolean that is unboxed on assignment, so passing null throws a
	 * NullPointerException instead of clearing the flag.
	 */
	public void setDefaultInstance(Boolean di) {
		this.defaultInstance = di;
	}

	
	public String getAssociatedApplications() {
		// Never returns null. An unset or null value reads as an empty string, so callers can
		// split or compare it without a null check.
		return null==associatedApplications?"":associatedApplications;
	}
	
	public void setAssociatedApplications(String associatedApps) {
		this.associatedApplications = associatedApps;
	}
	
	public String getSoftwareVersion() {
	    return this.softwareVersion;
	}
	
	public void setSoftwareVersion(String version) {
	    this.softwareVersion = version;
	}

}
