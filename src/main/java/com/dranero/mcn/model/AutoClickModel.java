/*
 * Holds the id and name of a clicked item, set once in the constructor and read through the two
 * getters.
 */
package com.dranero.mcn.model;

/**
 * 埋点用的点击对象：被点击条目的 id 和名称
 */
public class AutoClickModel {
    public String id;
    public String name;

    public AutoClickModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
