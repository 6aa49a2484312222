/*
 * Holds a single OS kind whose lowercase string getValue and toString return.
 */
package com.zentevia.vcms.base;

public enum OsType {
	
	APP("app");
	
	public String value;

	private OsType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return value;
	}
}
