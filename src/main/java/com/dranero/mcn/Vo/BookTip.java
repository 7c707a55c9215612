/*
 * Holds a tip flag and its text; Lombok @Data adds accessors.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

@Data
public class BookTip {
    public boolean tip;
    public String tipContent;
}
