package com.ralnoro.framework.webapp.action;

import org.apache.struts.action.ActionMapping;

/**
 * Action mapping with a resume state: when set (struts-config
 * <tt>&lt;set-property property="resumeState" value="..."/&gt;</tt>), {@link SASRequestProcessor} stores it in the
 * user's preference <tt>&lt;application&gt;.resume.state</tt>, and {@code StateDirectorAction} later forwards to the
 * global forward of that name.
 */
public class SASMapping extends ActionMapping {

    private static final long serialVersionUID = 1L;

    private String resumeState;

    public String getResumeState() {
        return resumeState;
    }

    public void setResumeState(String resumeState) {
        throwIfConfigured();
        this.resumeState = resumeState;
    }
}
