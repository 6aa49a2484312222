/*
 * Three title display variants, LOCAL, ENG and SHORT, with no fields.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlTitleAppearanceType {
    LOCAL, ENG, SHORT
}
