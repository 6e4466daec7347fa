package com.beltabex.tingting.bean;

/**
 * result is text, "ok" in the sample, not a boolean flag.
 */
public class PhoneMsgBean {

  /**
   * result : ok
   * resultMessage : 操作成功。
   */

  public String result;
  public String resultMessage;
}
