/*
 * Stores values under keys that pair a name with a Class, so put accepts only a value of the key's
 * type and get returns it already cast. All values live in one LinkedHashMap, which entryIterator
 * walks in first-insertion order.
 */
package com.zentevia.asiaplay.tv.widget;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map whose keys carry the type of their value, so readers can tell how to treat each value.
 * Entries keep the order they were put in.
 */
public class VariousValueTypeMap {

    public static final class Key<T> {
        public final String name;
        public final Class<T> type;

        public Key(String name, Class<T> type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key<?> other = (Key<?>) o;
            // Keys are equal only when both name and type match, so "size" with Integer and "size"
            // with Long are separate entries; name and type must not be null.
            return name.equals(other.name) && type.equals(other.type);
        }

        @Override
        public int hashCode() {
            return name.hashCode() * 31 + type.hashCode();
        }
    }

    public final Map<Key, Object> values = new LinkedHashMap<>();

    public static <T> Key<T> createKey(String name, Class<T> type) {
        return new Key<>(name, type);
    }

    public <T> void put(Key<T> key, T value) {
        // Putting an equal key again replaces the value but keeps the entry's original position.
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }

    public Iterator<Map.Entry<Key, Object>> entryIterator() {
        return values.entrySet().iterator();
    }
}
