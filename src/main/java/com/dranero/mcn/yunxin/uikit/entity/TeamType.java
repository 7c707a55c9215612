/*
 * Serializable wrapper for one int teamType, which the no-arg constructor leaves at 0.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TeamType implements Serializable {
    public int teamType;

    public TeamType() {
    }

    public TeamType(int teamType) {
        this.teamType = teamType;
    }
}
