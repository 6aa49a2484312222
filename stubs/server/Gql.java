package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GraphQL engine behind /program/v3/graphql, /payment/v3/graphql and /inbox/v3/graphql:
 * parses the query the app sends (operations, variables, fragments, aliases, @include/@skip), asks a
 * resolver for each top-level field with its arguments, and shapes the answer to the selection set.
 * A list field inside the selection that takes offset/limit arguments is sliced by them.
 */
final class Gql {

    /** Answers one top-level field; args has variables already filled in. */
    interface Resolver {
        JsonElement resolve(String field, JsonObject args);
    }

    static final class Field {
        String alias;
        String name;
        Map<String, Object> args = new LinkedHashMap<>();
        List<Object> selections;
        List<Object[]> directives = new ArrayList<>();
    }

    static final class Spread {
        String name;
        List<Object[]> directives = new ArrayList<>();
    }

    static final class Inline {
        String typeCondition;
        List<Object> selections;
        List<Object[]> directives = new ArrayList<>();
    }

    static final class Var {
        final String name;

        Var(String name) {
            this.name = name;
        }
    }

    static final class Operation {
        String name;
        Map<String, Object> defaults = new HashMap<>();
        List<Object> selections;
    }

    final List<Operation> operations = new ArrayList<>();
    final Map<String, List<Object>> fragments = new HashMap<>();
    final Map<String, String> fragmentTypes = new HashMap<>();
    final List<String> unresolved = new ArrayList<>();
    private final String src;
    private int pos;
    private JsonObject variables = new JsonObject();

    Gql(String query) {
        this.src = query == null ? "" : query;
        parseDocument();
    }

    /** Runs the named operation (or the only/first one) and returns the "data" object. */
    JsonObject execute(String operationName, JsonObject vars, Resolver resolver) {
        Operation op = null;
        for (Operation o : operations) {
            if (operationName == null || operationName.isEmpty() || operationName.equals(o.name)) {
                op = o;
                break;
            }
        }
        if (op == null && !operations.isEmpty()) {
            op = operations.get(0);
        }
        JsonObject data = new JsonObject();
        if (op == null) {
            return data;
        }
        variables = vars != null ? vars.deepCopy() : new JsonObject();
        for (Map.Entry<String, Object> d : op.defaults.entrySet()) {
            if (!variables.has(d.getKey()) || variables.get(d.getKey()).isJsonNull()) {
                variables.add(d.getKey(), value(d.getValue()));
            }
        }
        for (Field f : collect(op.selections, null)) {
            JsonObject args = new JsonObject();
            for (Map.Entry<String, Object> a : f.args.entrySet()) {
                args.add(a.getKey(), value(a.getValue()));
            }
            JsonElement v = resolver.resolve(f.name, args);
            if (v == null) {
                unresolved.add(f.name);
                v = JsonNull.INSTANCE;
            }
            data.add(f.alias != null ? f.alias : f.name, project(v, f.selections));
        }
        return data;
    }

    /** Keeps only the selected fields of v (objects, lists of objects), slicing lists by offset/limit. */
    JsonElement project(JsonElement v, List<Object> selections) {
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
        JsonObject obj = v.getAsJsonObject();
        JsonObject out = new JsonObject();
        String type = obj.has("__typename") ? obj.get("__typename").getAsString() : null;
        for (Field f : collect(selections, type)) {
            String key = f.alias != null ? f.alias : f.name;
            if ("__typename".equals(f.name)) {
                out.addProperty(key, type != null ? type : "Object");
                continue;
            }
            JsonElement child = obj.get(f.name);
            if (child != null && child.isJsonArray() && !f.args.isEmpty()) {
                child = slice(child.getAsJsonArray(), f.args);
            }
            out.add(key, project(child, f.selections));
        }
        return out;
    }

    private JsonArray slice(JsonArray list, Map<String, Object> args) {
        int offset = args.containsKey("offset") ? intValue(value(args.get("offset")), 0) : 0;
        int limit = args.containsKey("limit") ? intValue(value(args.get("limit")), list.size())
                : args.containsKey("first") ? intValue(value(args.get("first")), list.size()) : list.size();
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && out.size() < limit; i++) {
            out.add(list.get(i));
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

    /** Flattens fragment spreads and inline fragments, dropping @skip/@include'd selections. */
    private List<Field> collect(List<Object> selections, String type) {
        List<Field> out = new ArrayList<>();
        if (selections == null) {
            return out;
        }
        for (Object s : selections) {
            if (s instanceof Field) {
                if (included(((Field) s).directives)) {
                    out.add((Field) s);
                }
            } else if (s instanceof Spread) {
                Spread sp = (Spread) s;
                String cond = fragmentTypes.get(sp.name);
                if (included(sp.directives) && fragments.containsKey(sp.name) && matches(cond, type)) {
                    out.addAll(collect(fragments.get(sp.name), type));
                }
            } else if (s instanceof Inline) {
                Inline in = (Inline) s;
                if (included(in.directives) && matches(in.typeCondition, type)) {
                    out.addAll(collect(in.selections, type));
                }
            }
        }
        return out;
    }

    private static boolean matches(String condition, String type) {
        return condition == null || type == null || condition.equals(type);
    }

    private boolean included(List<Object[]> directives) {
        for (Object[] d : directives) {
            @SuppressWarnings("unchecked")
            Map<String, Object> args = (Map<String, Object>) d[1];
            JsonElement cond = args.containsKey("if") ? value(args.get("if")) : null;
            boolean flag = cond != null && cond.isJsonPrimitive() && cond.getAsBoolean();
            if ("skip".equals(d[0]) && flag) {
                return false;
            }
            if ("include".equals(d[0]) && !flag) {
                return false;
            }
        }
        return true;
    }

    /** Turns a parsed value (with variables) into JSON. */
    private JsonElement value(Object v) {
        if (v instanceof Var) {
            JsonElement e = variables.get(((Var) v).name);
            return e == null ? JsonNull.INSTANCE : e;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object o : (List<?>) v) {
                a.add(value(o));
            }
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add((String) e.getKey(), value(e.getValue()));
            }
            return o;
        }
        return v instanceof JsonElement ? (JsonElement) v : JsonNull.INSTANCE;
    }

    // ---- parser ----

    private void parseDocument() {
        skip();
        while (pos < src.length()) {
            if (peek('{')) {
                Operation op = new Operation();
                op.selections = selectionSet();
                operations.add(op);
            } else {
                String kw = name();
                if ("fragment".equals(kw)) {
                    String fname = name();
                    name(); // "on"
                    fragmentTypes.put(fname, name());
                    directives();
                    fragments.put(fname, selectionSet());
                } else {
                    Operation op = new Operation();
                    if (!peek('(') && !peek('{') && !peek('@')) {
                        op.name = name();
                    }
                    if (peek('(')) {
                        expect('(');
                        while (!peek(')')) {
                            expect('$');
                            String var = name();
                            expect(':');
                            type();
                            if (peek('=')) {
                                expect('=');
                                op.defaults.put(var, parseValue());
                            }
                        }
                        expect(')');
                    }
                    directives();
                    op.selections = selectionSet();
                    operations.add(op);
                }
            }
            skip();
        }
    }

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

    private List<Object> selectionSet() {
        expect('{');
        List<Object> out = new ArrayList<>();
        while (!peek('}')) {
            if (src.startsWith("...", pos)) {
                pos += 3;
                skip();
                if (peek('{') || peek('@') || lookingAtWord("on")) {
                    Inline in = new Inline();
                    if (lookingAtWord("on")) {
                        name();
                        in.typeCondition = name();
                    }
                    in.directives = directives();
                    in.selections = selectionSet();
                    out.add(in);
                } else {
                    Spread sp = new Spread();
                    sp.name = name();
                    sp.directives = directives();
                    out.add(sp);
                }
                continue;
            }
            Field f = new Field();
            f.name = name();
            if (peek(':')) {
                expect(':');
                f.alias = f.name;
                f.name = name();
            }
            if (peek('(')) {
                f.args = arguments();
            }
            f.directives = directives();
            if (peek('{')) {
                f.selections = selectionSet();
            }
            out.add(f);
        }
        expect('}');
        return out;
    }

    private boolean lookingAtWord(String word) {
        return src.startsWith(word, pos) && (pos + word.length() >= src.length()
                || !Character.isLetterOrDigit(src.charAt(pos + word.length())) && src.charAt(pos + word.length()) != '_');
    }

    private Map<String, Object> arguments() {
        Map<String, Object> args = new LinkedHashMap<>();
        expect('(');
        while (!peek(')')) {
            String n = name();
            expect(':');
            args.put(n, parseValue());
        }
        expect(')');
        return args;
    }

    private List<Object[]> directives() {
        List<Object[]> out = new ArrayList<>();
        while (peek('@')) {
            expect('@');
            String n = name();
            Map<String, Object> args = peek('(') ? arguments() : new HashMap<String, Object>();
            out.add(new Object[]{n, args});
        }
        return out;
    }

    private Object parseValue() {
        skip();
        char c = src.charAt(pos);
        if (c == '$') {
            pos++;
            return new Var(name());
        }
        if (c == '[') {
            expect('[');
            List<Object> list = new ArrayList<>();
            while (!peek(']')) {
                list.add(parseValue());
            }
            expect(']');
            return list;
        }
        if (c == '{') {
            expect('{');
            Map<String, Object> obj = new LinkedHashMap<>();
            while (!peek('}')) {
                String n = name();
                expect(':');
                obj.put(n, parseValue());
            }
            expect('}');
            return obj;
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (src.charAt(pos) != '"') {
                char ch = src.charAt(pos++);
                if (ch == '\\') {
                    char esc = src.charAt(pos++);
                    sb.append(esc == 'n' ? '\n' : esc == 't' ? '\t' : esc);
                } else {
                    sb.append(ch);
                }
            }
            pos++;
            skip();
            return new JsonPrimitive(sb.toString());
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = pos;
            pos++;
            while (pos < src.length() && "0123456789.eE+-".indexOf(src.charAt(pos)) >= 0) {
                pos++;
            }
            String num = src.substring(start, pos);
            skip();
            return num.contains(".") || num.contains("e") || num.contains("E")
                    ? new JsonPrimitive(Double.parseDouble(num)) : new JsonPrimitive(Long.parseLong(num));
        }
        String word = name();
        if ("true".equals(word) || "false".equals(word)) {
            return new JsonPrimitive(Boolean.parseBoolean(word));
        }
        if ("null".equals(word)) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(word); // enum value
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
        while (pos < src.length()) {
            char c = src.charAt(pos);
            if (c == '#') {
                while (pos < src.length() && src.charAt(pos) != '\n') {
                    pos++;
                }
            } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                pos++;
            } else {
                break;
            }
        }
    }
}
