/*
 * Gson-mapped result of a task list call: a status code read from JSON key "c", a total count, and
 * a page of TaskInfo items.
 */
package com.ixtario.task.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListResponse implements Serializable {

    @SerializedName(value = "c")
    public int code;

    public int allcnt;

    /**
     * Starts as an empty list, so a newly constructed response never holds a null list.
     */
    public List<TaskInfo> data = new ArrayList<>();

    public int getAllcnt() {
        return allcnt;
    }

    public void setAllcnt(int allcnt) {
        this.allcnt = allcnt;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TaskInfo> getData() {
        return data;
    }

    public void setData(List<TaskInfo> data) {
        this.data = data;
    }
}
