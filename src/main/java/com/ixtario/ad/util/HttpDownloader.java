/*
 * Downloads a URL to a file in one blocking call and returns a status code instead of throwing.
 * The codes are 0 for success, the HTTP status for an unsuccessful response or a missing body, and
 * 102 when the file's MD5 differs from the expected value. A host that cannot be resolved gives
 * 103; other I/O or unexpected failures give 101.
 */
package com.ixtario.ad.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpDownloader {
    public static int download(String url, Map<String, String> extraHeaders,
                               String downloadToPath, String expectedMd5) {
        int respCode = 0;

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();

        if (extraHeaders != null) {
            for (String name : extraHeaders.keySet()) {
                builder.addHeader(name, extraHeaders.get(name));
            }
        }

        Request request = builder.url(url).build();
        // A client derived from the plain one, with 8-second read and connect timeouts, executes
        // the call.
        Call call = client.newBuilder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .build().newCall(request);

        try {
            Response res = call.execute();
            if (!res.isSuccessful() || res.body() == null) {
                respCode = res.code();
            } else {
                // The body is written before any check, so a file that then fails the MD5 check is
                // left at downloadToPath.
                writeStreamToFile(downloadToPath, res.body().byteStream());
                if (!Util.isEmpty(expectedMd5)) {
                    // Uppercasing matches bytesToHex output; isMd5Mismatch also compares ignoring
                    // case.
                    respCode = Md5Utils.isMd5Mismatch(downloadToPath, expectedMd5.toUpperCase())
                            ? 102 : 0;
                } else {
                    // Reached only after a successful response, so the result here is 0.
                    respCode = res.isSuccessful() ? 0 : 104;
                }
            }
        } catch (UnknownHostException e) {
            // Handling the special case of no network
            respCode = 103;
        } catch (IOException e) {
            // Timeouts and other I/O errors during the call or the file write land here.
            respCode = 101;
        } catch (Exception e) {
            AdLog.logError(e);
            respCode = 101;
        }

        return respCode;
    }

    /**
     * Creates or truncates the file at toPath and copies the whole stream into it through Okio,
     * flushing before closing the sink and then the source.
     */
    public static void writeStreamToFile(String toPath, InputStream fromStream)
            throws IOException {
        File file = new File(toPath);
        Source source = Okio.source(fromStream);
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeAll(source);
        sink.flush();
        sink.close();
        source.close();
    }
}
