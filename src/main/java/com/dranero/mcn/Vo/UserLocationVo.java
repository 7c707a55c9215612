package com.dranero.mcn.Vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户定位，存于本地
 */
@Data
public class UserLocationVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String province;
    public String city;
    public String district;
    public String street;
    public String address;
    public String cityCode;
    //区域编码
    public String addressCode;
    public double lat;
    public double lon;
}
