/*
 * Carries icon strings for four bottom navigation slots, each with a Sel and a Norm variant, plus
 * refresh and middle icons; Lombok @Data generates accessors, equals and hashCode.
 */
package com.dranero.mcn.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties
public class BottomNavigatorBean {
    public String firstIconSel;
    public String firstIconNorm;
    public String secondIconSel;
    public String secondIconNorm;
    public String thirdIconSel;
    public String thirdIconNorm;
    public String fourthIconSel;
    public String fourthIconNorm;
    public String refreshIcon;
    public String middleIconSel;
    public String middleIconNorm;
}
