package com.dranero.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 不走 HttpResult 的路径：新闻正文页（详情页 WebView 打开 dataUrl）、占位图片、上传的头像。
 */
final class Pages {
    private Pages() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        // 新闻正文：/news/page?id=N
        s.page("/news/page", (path, query, baseUrl) -> {
            Map<String, Object> n = store.find("news", "id", query.get("id"));
            if (n == null) {
                return StubServer.Reply.notFound();
            }
            return StubServer.Reply.html(article(n, baseUrl));
        });
        // 占位图：/img/<名字>.png，颜色由名字决定
        s.page("/img/", (path, query, baseUrl) ->
                new StubServer.Reply(200, "image/png", png(path.substring(5), 240, 160)));
        // 上传的文件：/upload/<名字>
        s.page("/upload/", (path, query, baseUrl) -> {
            Object f = store.map("uploads").get(path.substring(8));
            if (!(f instanceof Map)) {
                return StubServer.Reply.notFound();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> file = (Map<String, Object>) f;
            String type = Store.s(file, "contentType");
            return new StubServer.Reply(200, type == null ? "application/octet-stream" : type, (byte[]) file.get("data"));
        });
    }

    @SuppressWarnings("unchecked")
    private static String article(Map<String, Object> n, String baseUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(Store.s(n, "title"))).append("</title></head><body>")
                .append("<h1>").append(esc(Store.s(n, "title"))).append("</h1>")
                .append("<p class=\"src\">").append(esc(Store.s(n, "contentSrc"))).append("</p>");
        Object imgs = n.get("images");
        Object content = n.get("content");
        if (content instanceof List) {
            for (Object p : (List<Object>) content) {
                sb.append("<p>").append(esc(String.valueOf(p))).append("</p>");
            }
        } else if (n.get("words") != null) {
            sb.append("<p>").append(esc(Store.s(n, "words"))).append("</p>");
        }
        if (imgs instanceof List) {
            for (Object u : (List<Object>) imgs) {
                String url = String.valueOf(u);
                if (!url.startsWith("http")) {
                    url = baseUrl + (url.startsWith("/") ? url.substring(1) : url);
                }
                sb.append("<img style=\"width:100%\" src=\"").append(esc(url)).append("\">");
            }
        }
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 单色 PNG（RGB 8 位） */
    static byte[] png(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        byte r = (byte) (96 + ((hash >> 16) & 0x7f));
        byte g = (byte) (96 + ((hash >> 8) & 0x7f));
        byte b = (byte) (96 + (hash & 0x7f));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = r;
                row[2 + x * 3] = g;
                row[3 + x * 3] = b;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
