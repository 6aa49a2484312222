/*
 * Lists watch kinds whose toString returns the lowercase value, not the constant name.
 */
package com.zentevia.vcms.base;

public enum WatchType {
	PREMIUM("premium"), PREVIEW("preview");

	public String value;

	private WatchType(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
