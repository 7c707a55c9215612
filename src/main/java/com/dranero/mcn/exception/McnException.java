/*
 * Unchecked exception carrying a message and a numeric code, where getMessage prefers the stored
 * message over the superclass one.
 */
package com.dranero.mcn.exception;

import com.dranero.mcn.util.StringUtils;

public class McnException extends RuntimeException {
  public String msg;
  public int msgCode;

  public McnException(String msg, int msgCode) {
    this.msg = msg;
    this.msgCode = msgCode;
  }

  @Override
  public String getMessage() {
    if (!StringUtils.isEmpty(msg)) {
      return msg;
    }
    return super.getMessage();
  }

  @Override
  public String toString() {
    return "McnException{" + "msg='" + msg + '\'' + ", msgCode=" + msgCode + '}';
  }

  /**
   * Copies only the wrapped exception's message, not its cause, and assigns code -101.
   */
  public McnException(RuntimeException e) {
    msg = e.getMessage();
    msgCode = -101;//没有知道哪里的错误
  }
}
