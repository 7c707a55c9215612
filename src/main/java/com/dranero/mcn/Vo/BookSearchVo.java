/*
 * Holds a search keyword and its status, and implements Serializable.
 */
package com.dranero.mcn.Vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class BookSearchVo  implements Serializable {
    public String keyword;
    //搜索状态
    public int status;
}
