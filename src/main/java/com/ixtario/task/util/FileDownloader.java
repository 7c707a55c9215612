package com.ixtario.task.util;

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

public class FileDownloader {
    public static int downloadAndVerify(String url, Map<String, String> extraHeaders, String path, String md5) {
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        if (extraHeaders != null) {
            for (String key : extraHeaders.keySet()) {
                builder.addHeader(key, extraHeaders.get(key));
            }
        }
        Request request = builder.url(url).build();
        Call call = client.newBuilder().readTimeout(8, TimeUnit.SECONDS).connectTimeout(8, TimeUnit.SECONDS).build()
                .newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                writeStreamToFile(path, response.body().byteStream());
                if (Util.isEmpty(md5)) {
                    return response.isSuccessful() ? 0 : 104;
                } else {
                    return Md5Utils.isMd5Mismatch(path, md5.toUpperCase()) ? 102 : 0;
                }
            } else {
                return response.code();// ERROR CODE
            }
        } catch (UnknownHostException e) {
            return 103;
        } catch (IOException e) {
            return 101;
        } catch (Exception e) {
            TaskLogger.error(e, new Object[0]);
        }
        return 101;
    }

    public static void writeStreamToFile(String path, InputStream stream) throws IOException {
        Source source = Okio.source(stream);
        BufferedSink sink = Okio.buffer(Okio.sink(new File(path)));
        sink.writeAll(source);
        sink.flush();
        sink.close();
        source.close();
    }
}
