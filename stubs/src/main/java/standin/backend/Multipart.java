// Stand-in for the app's backend: reads multipart/form-data bodies (the app's photo uploads and the Qiniu stand-in's
// form upload) into the request's params and its one file.
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One file is kept per request: a later file part replaces an earlier one, though
 * multipart/form-data allows several.
 */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, BackendServer.Req r) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        // Only quoted values are found here; an unquoted name or filename, which
        // Content-Disposition allows, counts as absent.
        String k = "; " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + k.length());
        return headers.substring(i + k.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
