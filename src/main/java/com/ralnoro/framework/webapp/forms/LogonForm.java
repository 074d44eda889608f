/*
 * Holds the user name, password and domain posted by the logon page, as a Struts validator form
 * bean filled through its getter and setter pairs.
 */
package com.ralnoro.framework.webapp.forms;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form bean of the logon page: user name, password and authentication domain.
 */
public class LogonForm extends ValidatorForm {

    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * Like the other fields, null until the page posts a value, so the getters can return null.
     */
    private String password;
    private String domain;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
