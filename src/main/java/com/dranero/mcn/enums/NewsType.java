/*
 * Two news kinds, image-text and video, with codes 0 and 1.
 */
package com.dranero.mcn.enums;

public enum NewsType {
  // 图文
  WORD_IMAGE_NEWS(0),
  VIDEO_NEWS(1);
  public int value;
  NewsType(int type) {
    this.value = type;
  }

  public int getValue() {
    return value;
  }
}
