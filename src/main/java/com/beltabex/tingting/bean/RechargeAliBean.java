/*
 * Recharge reply: success flag, message, and data with an int status and a sign object of tradeSn
 * and alipayForm strings.
 */
package com.beltabex.tingting.bean;

public class RechargeAliBean {

  public boolean success;
  public DataBean data;
  public String message;

  public static class DataBean {

    public int status;
    public SignBean sign;

    public static class SignBean {
      public String tradeSn;
      public String alipayForm;
    }
  }
}
