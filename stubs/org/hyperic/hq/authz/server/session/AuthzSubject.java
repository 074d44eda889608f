/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.authz.server.session;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An HQ user (subject) with its roles. The id is given when the subject is stored.
 */
public class AuthzSubject {
	private Integer id;
	private boolean active;
	private String authDsn;
	private String department;
	private String emailAddress;
	private boolean htmlEmail;
	private String firstName;
	private String lastName;
	private final String name;
	private String phoneNumber;
	private String smsAddress;
	private final boolean system;
	private final Collection<Role> roles = new ArrayList<Role>();

	public AuthzSubject(boolean active, String authDsn, String dept, String email, boolean useHtml, String first,
			String last, String name, String phone, String sms, boolean system) {
		this.active = active;
		this.authDsn = authDsn;
		this.department = dept;
		this.emailAddress = email;
		this.htmlEmail = useHtml;
		this.firstName = first;
		this.lastName = last;
		this.name = name;
		this.phoneNumber = phone;
		this.smsAddress = sms;
		this.system = system;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAuthDsn() {
		return authDsn;
	}

	public void setAuthDsn(String authDsn) {
		this.authDsn = authDsn;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isHtmlEmail() {
		return htmlEmail;
	}

	public void setHtmlEmail(boolean htmlEmail) {
		this.htmlEmail = htmlEmail;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSMSAddress() {
		return smsAddress;
	}

	public void setSMSAddress(String smsAddress) {
		this.smsAddress = smsAddress;
	}

	public boolean isSystem() {
		return system;
	}

	public Collection<Role> getRoles() {
		return roles;
	}
}
