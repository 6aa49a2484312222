/*
 * Lists video kinds with lowercase strings. fromString matches case-insensitively, so "VOD" gives
 * VOD, and returns null for null or any other text.
 */
package com.zentevia.vcms.base;

public enum VideoType {
	
	VOD("vod"), CHANNEL("channel");
	
	public String value;

	private VideoType(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}

	public static VideoType fromString(String text) {
		VideoType result = null;
		if (VOD.value.equalsIgnoreCase(text)) {
			result = VOD;
		} else if (CHANNEL.value.equalsIgnoreCase(text)) {
			result = CHANNEL;
		}
		return result;
	}
}
