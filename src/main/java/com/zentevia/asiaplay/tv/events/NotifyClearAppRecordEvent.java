package com.zentevia.asiaplay.tv.events;

/**
 * Posted when the app's stored records were cleared (e.g. the IndiHome id changed).
 */
public class NotifyClearAppRecordEvent {
}
