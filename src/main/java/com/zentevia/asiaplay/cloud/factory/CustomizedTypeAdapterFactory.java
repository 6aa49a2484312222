package com.zentevia.asiaplay.cloud.factory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 提供用户自定义编解码扩展能力
 *
 * @param <C> the type whose encoding and decoding this factory customizes
 */
public abstract class CustomizedTypeAdapterFactory<C>
        implements TypeAdapterFactory {
    /**
     * Only this exact class is customized. create compares with ==, so subclasses are not matched.
     */
    public final Class<C> targetType;

    public CustomizedTypeAdapterFactory(Class<C> targetType) {
        this.targetType = targetType;
    }

    /**
     * Is called before write to json, to extend/patch Json string.
     * @param src	original object: to provide object scope extension points.
     * 				Notice !!! do NOT modify <code>src</code>, to keep JavaBean encoding isolation
     * @param elem	read-write Json string object representation
     */
    public void onWriteElement(C src, JsonElement elem) {
    }

    /**
     * Is called after read from json, to extend/patch Json string.
     * @param elem	read-write Json string object representation
     */
    public void onReadElement(JsonElement elem) {
    }

    /**
     * The delegate is the adapter Gson would use if this factory were absent. Skipping this
     * factory avoids infinite recursion.
     */
    public final TypeAdapter<C> createCustomizedAdapter(Gson gson, TypeToken<C> type) {
        final TypeAdapter<C> delegateAdapter = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter out, C value) throws IOException {
                // The value is serialized to a tree first so onWriteElement can patch it before
                // anything is written.
                JsonElement tree = delegateAdapter.toJsonTree(value);
                onWriteElement(value, tree);
                elementAdapter.write(out, tree);
            }

            @Override
            public C read(JsonReader in) throws IOException {
                // The whole JSON value is read into a tree so onReadElement can patch it before
                // the object is built.
                JsonElement tree = elementAdapter.read(in);
                onReadElement(tree);
                C value = null;
                // A JsonSyntaxException from the delegate is swallowed, and read returns null
                // instead of failing the whole parse. IO errors still propagate.
                try {
                    value = delegateAdapter.fromJsonTree(tree);
                } catch (JsonSyntaxException e) {
                }
                return value;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() == targetType) {
            return (TypeAdapter<T>) createCustomizedAdapter(gson, (TypeToken<C>) type);
        }
        return null;
    }
}
