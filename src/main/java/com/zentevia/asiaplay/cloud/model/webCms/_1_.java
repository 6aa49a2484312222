/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zentevia.asiaplay.cloud.model.webCms;

public class _1_ {
}
