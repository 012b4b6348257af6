// Part of the replacement of the app's REST API server (see ApiServer): reads a multipart/form-data
// request body, as Retrofit's @Multipart calls send it, into its named parts.
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    /** One part: a field (fileName null) or an uploaded file. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    /** The parts by name, in body order; empty when the body is not multipart. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = contentType == null ? "" : contentType;
        Matcher boundaryMatcher = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !boundaryMatcher.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            // "--" right after a delimiter closes the body.
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(header);
                    if (m.find()) name = m.group(1);
                    m = FILE_NAME.matcher(header);
                    if (m.find()) fileName = m.group(1);
                } else if (lower.startsWith("content-type:")) {
                    partType = header.substring("content-type:".length()).trim();
                }
            }
            byte[] data = new byte[next - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            if (name != null) {
                // Retrofit sends a List @Part as one part per element: a repeated field is kept as
                // its values joined with commas, a form the list fields accept.
                if (parts.containsKey(name) && fileName == null) {
                    data = (parts.get(name).text() + "," + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                parts.put(name, new Part(name, fileName, partType, data));
            }
            start = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
