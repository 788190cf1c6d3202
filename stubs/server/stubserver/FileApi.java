// Stand-in backend, file-api: multipart upload kept in memory and served back by GET.
package stubserver;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.*;

final class FileApi {
    static final Map<String, byte[]> FILES = new HashMap<>();

    static void register() {
        route("POST", "file-api/api/v1/UserFile/Upload", Auth.ANY, r -> {
            String ct = r.header("Content-Type");
            if (ct == null || !ct.contains("boundary=")) return fail(FAIL, "请选择文件");
            String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), s = new String(r.body, StandardCharsets.ISO_8859_1);
            for (int i = s.indexOf(b), next; i >= 0 && (next = s.indexOf("\r\n" + b, i + b.length())) > 0; i = next + 2) {
                int h = s.indexOf("\r\n\r\n", i);
                String head = s.substring(i, h), fn = "";
                if (!head.contains("name=\"file\"")) continue;
                int f = head.indexOf("filename=\"");
                if (f >= 0) fn = head.substring(f + 10, head.indexOf('"', f + 10));
                String name = UUID.randomUUID().toString().replace("-", "") + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
                FILES.put(name, Arrays.copyOfRange(r.body, h + 4, next));
                Map<String, String> data = new HashMap<>();
                data.put("Url", "http://" + r.header("Host") + "/file-api/files/" + name);
                return ok(data, "上传成功");
            }
            return fail(FAIL, "请选择文件");
        });
        route("GET", "file-api/files/*", Auth.OPEN, r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] bytes = FILES.get(name);
            String type = URLConnection.guessContentTypeFromName(name);
            return bytes == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, type != null ? type : "application/octet-stream", bytes);
        });
    }
}
