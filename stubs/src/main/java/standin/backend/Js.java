// Stand-in for the app's backend: small JSON helpers that build the answers of the backend stand-in.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Js {
    private Js() {
    }

    /** An object of key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** One page of items, as the app pages: result, hasNext, totalCount, pageNo, pageSize (pageNum is 1-based). */
    static JsonObject page(List<?> all, BackendServer.Req r) {
        int pageNo = Math.max(1, r.i("pageNum", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return o("result", all.subList(from, to), "hasNext", to < all.size(), "totalCount", all.size(),
                "pageNo", pageNo, "pageSize", pageSize);
    }

    /** A reference data file of standin/backend/ on the class path. */
    static JsonElement resource(String name) {
        return new JsonParser().parse(text(name));
    }

    static String text(String name) {
        try (InputStream in = Js.class.getResourceAsStream("/standin/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing reference data " + name);
            }
            return new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
