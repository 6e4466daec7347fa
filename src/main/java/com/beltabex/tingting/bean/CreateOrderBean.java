package com.beltabex.tingting.bean;

public class CreateOrderBean {

  /**
   * success : true
   * data : 0b957557203e91f86f58f2f480bd2d22
   * message : 执行函数成功
   */

  public boolean success;
  /**
   * data is a bare String here, not a nested object.
   */
  public String data;
  public String message;
}
