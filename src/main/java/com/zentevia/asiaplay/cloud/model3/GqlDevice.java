/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zentevia.asiaplay.cloud.model3;

public class GqlDevice {
}
