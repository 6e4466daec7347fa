package com.beltabex.tingting.bean;

public class PayAlipayBean {

  /**
   * success : true
   * message : 执行函数成功
   * data : {"status":1,"payMoney":1,"sign":"6b05e266e2ba59f5b7dc7cbc14fa0d6d"}
   */

  public boolean success;
  public String message;
  public DataBean data;

  public static class DataBean {
    /**
     * status : 1
     * payMoney : 1
     * sign : 6b05e266e2ba59f5b7dc7cbc14fa0d6d
     */

    public int status;
    /**
     * status and payMoney are ints; the sample sends 1 for both.
     */
    public int payMoney;
    public String sign;
  }
}
