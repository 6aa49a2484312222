package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GraphQL engine behind /program/v3/graphql and /payment/v3/graphql: parses the
 * query the app sends (one operation whose arguments are its variables, as the app's .graphql assets
 * are written), asks a resolver for each top-level field with its arguments, and shapes the answer
 * to the selection set.
 */
final class Gql {

    /** Answers one top-level field; args has variables already filled in. */
    interface Resolver {
        JsonElement resolve(String field, JsonObject args);
    }

    static final class Field {
        String name;
        /** Argument name to the name of the variable it takes. */
        Map<String, String> args = new LinkedHashMap<>();
        List<Field> selections;
    }

    final List<String> unresolved = new ArrayList<>();
    private final String src;
    private int pos;
    private final List<Field> selections;

    /** Parses "query|mutation Name($var: Type, ...) { selections }". */
    Gql(String query) {
        this.src = query == null ? "" : query;
        name(); // query or mutation
        name(); // the operation's name
        if (peek('(')) {
            expect('(');
            while (!peek(')')) {
                expect('$');
                name();
                expect(':');
                type();
            }
            expect(')');
        }
        selections = selectionSet();
    }

    /** Runs the operation and returns the "data" object. */
    JsonObject execute(JsonObject variables, Resolver resolver) {
        JsonObject data = new JsonObject();
        for (Field f : selections) {
            JsonObject args = new JsonObject();
            for (Map.Entry<String, String> a : f.args.entrySet()) {
                JsonElement v = variables.get(a.getValue());
                args.add(a.getKey(), v == null ? JsonNull.INSTANCE : v);
            }
            JsonElement v = resolver.resolve(f.name, args);
            if (v == null) {
                unresolved.add(f.name);
                v = JsonNull.INSTANCE;
            }
            data.add(f.name, project(v, f.selections));
        }
        return data;
    }

    /** Keeps only the selected fields of v (objects, lists of objects). */
    static JsonElement project(JsonElement v, List<Field> selections) {
        if (v == null || v.isJsonNull() || selections == null) {
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (v.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                out.add(project(e, selections));
            }
            return out;
        }
        if (!v.isJsonObject()) {
            return v;
        }
        JsonObject out = new JsonObject();
        for (Field f : selections) {
            out.add(f.name, project(v.getAsJsonObject().get(f.name), f.selections));
        }
        return out;
    }

    static int intValue(JsonElement e, int fallback) {
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    // ---- parser ----

    private void type() {
        if (peek('[')) {
            expect('[');
            type();
            expect(']');
        } else {
            name();
        }
        if (peek('!')) {
            expect('!');
        }
    }

    private List<Field> selectionSet() {
        expect('{');
        List<Field> out = new ArrayList<>();
        while (!peek('}')) {
            Field f = new Field();
            f.name = name();
            if (peek('(')) {
                expect('(');
                while (!peek(')')) {
                    String arg = name();
                    expect(':');
                    expect('$');
                    f.args.put(arg, name());
                }
                expect(')');
            }
            if (peek('{')) {
                f.selections = selectionSet();
            }
            out.add(f);
        }
        expect('}');
        return out;
    }

    private String name() {
        skip();
        int start = pos;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("GraphQL: name expected at " + pos + ": "
                    + src.substring(pos, Math.min(src.length(), pos + 30)));
        }
        String n = src.substring(start, pos);
        skip();
        return n;
    }

    private boolean peek(char c) {
        skip();
        return pos < src.length() && src.charAt(pos) == c;
    }

    private void expect(char c) {
        if (!peek(c)) {
            throw new IllegalArgumentException("GraphQL: '" + c + "' expected at " + pos);
        }
        pos++;
        skip();
    }

    private void skip() {
        while (pos < src.length() && (Character.isWhitespace(src.charAt(pos)) || src.charAt(pos) == ',')) {
            pos++;
        }
    }
}
