/*
 * Serializable event holding one int type, given at construction; Lombok @Data adds accessors,
 * equals, hashCode and toString.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class LocationNotifyEvent implements Serializable {
    public int type;

    public LocationNotifyEvent(int type){
        this.type = type;
    }
}
