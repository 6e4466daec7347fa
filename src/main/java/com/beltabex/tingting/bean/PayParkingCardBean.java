package com.beltabex.tingting.bean;

public class PayParkingCardBean {


  /**
   * success : true
   * data : {"status":1}
   * message : 执行函数成功
   */

  public boolean success;
  public DataBean data;
  public String message;

  /**
   * Same shape as CommonBean2.DataBean, but the key here is status, not statu.
   */
  public static class DataBean {
    /**
     * status : 1
     */

    public int status;
  }
}
