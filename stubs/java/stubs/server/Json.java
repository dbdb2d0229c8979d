// Stand-in for the operator's server: the tiny JSON reader and writer it uses (JDK only, no org.json).
package stubs.server;

import java.util.*;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Builds an object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(String.valueOf(kv[k]), kv[k + 1]);
        return m;
    }

    /** Any JSON value: LinkedHashMap, ArrayList, String, Long, Double, Boolean or null. */
    static Object parse(String text) {
        Json p = new Json(text == null ? "" : text.trim());
        // Nothing after the first value is read, so trailing text is ignored where the JSON
        // standard rejects it.
        return p.s.isEmpty() ? null : p.value();
    }

    /** The members of a JSON object as strings (nested values written back as JSON); empty for anything else. */
    static Map<String, String> flat(String text) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        Object o;
        try {
            o = parse(text);
        } catch (RuntimeException e) {
            return out;
        }
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Object v = e.getValue();
                out.put((String) e.getKey(), v == null || v instanceof String ? (String) v : write(v));
            }
        }
        return out;
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private void expect(char c) {
        skip();
        if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
    }

    private Object value() {
        skip();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            i++;
            skip();
            if (s.charAt(i) == '}') {
                i++;
                return m;
            }
            do {
                skip();
                String k = string();
                expect(':');
                m.put(k, value());
                skip();
            } while (s.charAt(i++) == ',');
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<Object>();
            i++;
            skip();
            if (s.charAt(i) == ']') {
                i++;
                return l;
            }
            do {
                l.add(value());
                skip();
            } while (s.charAt(i++) == ',');
            return l;
        }
        if (c == '"') return string();
        int start = i;
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        String w = s.substring(start, i);
        if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
        if (w.equals("null")) return null;
        // Other tokens go to Double.valueOf, which also takes NaN, Infinity and hex or
        // f/d-suffixed forms that the JSON standard forbids.
        return w.matches("-?\\d{1,18}") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
    }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
            if (c != '\\') {
                b.append(c);
                continue;
            }
            c = s.charAt(i++);
            switch (c) {
                case 'n': b.append('\n'); break;
                case 'r': b.append('\r'); break;
                case 't': b.append('\t'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                // Unknown escapes keep the character after the backslash, where the JSON standard
                // allows only its defined escapes.
                default: b.append(c);
            }
        }
        return b.toString();
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            // A Double NaN or infinity is written as NaN or Infinity, which the JSON standard has
            // no form for.
            b.append(v);
        } else {
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        b.append('"');
    }
}
