package com.zentevia.asiaplayplayerkit.type;

/**
 * For enums that carry a wire key. equals(String) is an overload and does not replace
 * Object.equals.
 */
public interface EnumNamable {

    /**
     *
     * @return string name; not a null
     */
    String key();

    /**
     *
     * @param key key to compare with key()
     * @return default: <code>key().equals(key)</code>
     */
    default boolean equals(String key) {
        return this.key().equals(key);
    }

}
