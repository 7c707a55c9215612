/*
 * Two counter kinds, read and share, with codes 1 and 2.
 */
package com.dranero.mcn.enums;

public enum NewsCountType {
  NEWS_READ_COUNT(1),
  NEWS_SHARE_COUNT(2);
  public int value;
  NewsCountType(int type) {
    this.value = type;
  }

  public int getValue() {
    return value;
  }
}
