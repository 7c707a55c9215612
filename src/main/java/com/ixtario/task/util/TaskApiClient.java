package com.ixtario.task.util;

import android.os.Build;
import android.util.Pair;

import com.ixtario.task.core.TaskError;
import com.ixtario.task.core.XPandTaskAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TaskApiClient {
    public static <T> Pair<TaskError, T> postJson(String url, String json, Class<T> clazz) throws IOException {
        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder().connectTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).build();
        MediaType type = MediaType.parse("text/json");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder().url(url).method("POST", body).build();
        Call call = client.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String responseText = responseBody.string();
                Gson gson = new Gson();

                return new Pair<>(new TaskError(0), gson.fromJson(responseText, clazz));
            } else {
                TaskLogger.info("Null body");
            }
            return new Pair<>(new TaskError(0), null);
        } else {
            TaskLogger.info("Request failed:" + response.message());
        }
        return new Pair<>(new TaskError(response.code()), null);
    }

    public static Pair<TaskError, Map> postLogRequest(String path, String token, long userid) {
        LogRequest session = new LogRequest(token, userid,
                XPandTaskAgent.getAppId(),
                1, Util.getCachedId(XPandTaskAgent.getAppContext()), "", Build.MODEL);
        try {
            return postJson(ApiUrl.buildUrl(path), new Gson().toJson(session), Map.class);
        } catch (IOException e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(101, e.getMessage()), null);
        } catch (JsonSyntaxException e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(1105, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(104, e.getMessage()), null);
        }
    }

    public static Pair<TaskError, Map> requestMoreTasksLog(String token, long userid) {
        return postLogRequest("sdklogreqmoretasks", token, userid);
    }

    public static Pair<TaskError, Map> logTaskStart(long iid, String token, long userid) {
        StartTaskLogRequest session = new StartTaskLogRequest(token, userid, XPandTaskAgent.getAppId(), iid,
                1, Util.getCachedId(XPandTaskAgent.getAppContext()), "", Build.MODEL);
        try {
            return postJson(ApiUrl.buildUrl("sdklogstarttask"), new Gson().toJson(session), Map.class);
        } catch (IOException e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(101, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(104, e.getMessage()), null);
        }
    }

    public static Pair<TaskError, Map> requestSimpleLogList(String token, long userid) {
        return postLogRequest("sdklogreqsimplelist", token, userid);
    }

    public static Pair<TaskError, TaskListResponse> requestTaskList(String token, long uiid, String tasktype, int start, int len) {
        TaskRequest request = new TaskRequest().build(XPandTaskAgent.getAppId(), uiid, token, start, len, tasktype);
        try {
            return postJson(ApiUrl.buildUrl("sdkreqtasklist"), new Gson().toJson(request), TaskListResponse.class);
        } catch (IOException e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(101, e.getMessage()), null);
        } catch (JsonSyntaxException e) {
            return new Pair<>(new TaskError(1105, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(new TaskError(104, e.getMessage()), null);
        }
    }

    public static Pair<Integer, String> finishTask(long iid, String token, long userid) {
        TaskSession session = new TaskSession();
        session.setToken(token);
        session.setAppiid(XPandTaskAgent.getAppId());
        session.setSdkuseriid(userid);
        session.setTaskiid(iid);
        try {
            Pair<TaskError, Map> result = postJson(ApiUrl.buildUrl("sdkfinishtask"), new Gson().toJson(session), Map.class);
            Map map = result.second;
            if (map != null && map.containsKey("c")) {
                Object errDes = "";
                Object err = map.get("c");
                if (map.containsKey("des")) {
                    errDes = map.get("des");
                }
                if (err != null) {
                    if (Double.valueOf(err.toString()).intValue() == 0) {
                        return new Pair<>(0, "");
                    }
                    return new Pair<>(Double.valueOf(err.toString()).intValue(), errDes == null ? "" : errDes.toString());
                } else {
                    return new Pair<>(104, "");
                }
            } else {
                return new Pair<>(104, "");
            }
        } catch (IOException e) {
            TaskLogger.info(e.getMessage());
            return new Pair<>(101, "");
        } catch (Exception e) {
            return new Pair<>(104, "");
        }
    }
}
