/*
 * Lists platform kinds with lowercase strings. fromString matches case-insensitively, so
 * "BigScreen" gives BIGSCREEN, and it falls back to MOBILE for null or unknown input.
 */
package com.zentevia.vcms.base;

public enum PlatformType {
	MOBILE("mobile"), DESKTOP("desktop"), BIGSCREEN("bigscreen");

	public String value;

	private PlatformType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static PlatformType fromString(String data) {
		PlatformType[] values = PlatformType.values();
		for (PlatformType platform : values) {
			if (platform.value.equalsIgnoreCase(data)) {
				return platform;
			}
		}
		return PlatformType.MOBILE;
	}
	
	@Override
	public String toString(){
		return value;
	}
}
