/*
 * Lists client device kinds, each holding a lowercase string that getValue and toString both
 * return.
 */
package com.zentevia.vcms.base;

public enum DeviceType {
	IOS("ios"), ANDROID("android"), TVOS("tvos"), WEB("web"), WEBOS("webos"), CHROMECAST(
			"chromecast");

	public String value;

	private DeviceType(String value) {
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
