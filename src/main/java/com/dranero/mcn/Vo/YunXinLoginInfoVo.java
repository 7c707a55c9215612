/*
 * Serializable holder for a login token, account id and name. Lombok generates accessors,
 * toString, equals and hashCode from these three fields.
 */
package com.dranero.mcn.Vo;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description 云信登录实体类
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class YunXinLoginInfoVo implements Serializable {
    public String token;
    public String accid;
    public String name;
}
