package com.beltabex.tingting.bean;

public class SetPlatePayStatusBean {

  /**
   * success : true
   * data : null
   * message : 方法执行完成
   * errorCode : 0
   */

  public boolean success;
  /**
   * data is Object because the sample reply sends null.
   */
  public Object data;
  public String message;
  public int errorCode;
}
