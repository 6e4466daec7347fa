package com.beltabex.tingting.bean;

/**
 * Plain success flag and message reply, as in the sample above.
 */
public class CommonBean {

  /**
   * success : true
   * message : 成功
   */

  public boolean success;
  public String message;
}
