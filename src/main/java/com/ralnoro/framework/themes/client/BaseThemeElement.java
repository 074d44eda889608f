package com.ralnoro.framework.themes.client;

import java.io.Serializable;

/**
 * Internal class used to encapsulate common functionality for ThemeElements
 */
public abstract class BaseThemeElement implements Serializable {
    /**
     * setFile keeps the file and internal file equal; only a later setInternalFile makes them
     * differ, and another setFile overwrites both again.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only subclasses can switch this on, so elements left as built use their left-to-right file
     * names.
     */
    private boolean rtlEnvironment = false;
    private String name;
    private String description;
    private String pathFilename;
    private String internalFileName;

    /**
     * @return name name value
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name set name value
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the session related file without the path
     */
    public String getFile() {
        return pathFilename;
    }

    /**
     * @return the session independent file name without path information
     */
    public String getInternalFile() {
        return internalFileName;
    }

    /**
     * @param file the session independent file name without path information
     */
    public void setInternalFile(String file) {
        this.internalFileName = file;
    }

    /**
     * @param file the session related file without the path
     */
    public void setFile(String file) {
        this.pathFilename = file;
        this.setInternalFile(file);
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return this.getName();
    }

    protected final boolean isRtlEnvironment() {
        return rtlEnvironment;
    }

    protected final void setRtlEnvironment(boolean rtlEnvironment) {
        this.rtlEnvironment = rtlEnvironment;
    }
}
