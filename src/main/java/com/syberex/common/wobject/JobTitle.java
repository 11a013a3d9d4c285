/*
 * Fixed set of job titles kept as shared constants, each identified by its display text, which
 * getId and toString both return; valueOf maps text back to the matching constant.
 */
package com.syberex.common.wobject;

/**
 * Job Title
 * 
 */
public class JobTitle implements BObject {
	public static final JobTitle NONE = new JobTitle("-None-");
	public static final JobTitle OWNER = new JobTitle("Owner");
	public static final JobTitle TECHNICIAN = new JobTitle("Technician");
	public static final JobTitle PART_MANAGER = new JobTitle("Parts Manager");
	public static final JobTitle SERVICE_MANAGER = new JobTitle(
			"Service Manager");
	public static final JobTitle OFFICE_MANAGER = new JobTitle(
			"Office Manager");
	public static final JobTitle ACCOUNTANT = new JobTitle("Accountant");

	private String title;

	public JobTitle() {

	}

	public JobTitle(String title) {
		this.title = title;
	}

	/**
	 * return title.
	 */
	public String getId() {
		return this.title;
	}

	public String toString() {
		return this.title;
	}

	/**
	 * Linear search over values() comparing titles exactly; null or unknown text gives null, and
	 * so does "-None-", since NONE is not in values().
	 */
	public static JobTitle valueOf(String title) {
		for (int i = 0, n = JobTitle.values().length; i < n; i++) {
			JobTitle jt = JobTitle.values()[i];
			if (jt.getId().equals(title))
				return jt;
		}
		return null;
	}

	/**
	 * A new array is built on each call, so writes to it never reach the constants.
	 */
	public static JobTitle[] values() {
		JobTitle[] all = { OWNER, TECHNICIAN, PART_MANAGER, SERVICE_MANAGER,
				OFFICE_MANAGER, ACCOUNTANT };
		return all;
	}
}
