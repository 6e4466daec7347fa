package com.beltabex.tingting.bean;

/**
 * Reply to adding a plate; data is Object because the sample reply sends null.
 */
public class AddCarPlateBean {

  /**
   * success : false
   * message : 创建失败，车牌号已存在
   * data : null
   * errorCode : 0
   */

  public boolean success;
  public String message;
  public Object data;
  public int errorCode;

}
