/*
 * Balance-query reply: a success flag, a numeric error code, an untyped message and one data block
 * of balances with a sign string.
 */
package com.beltabex.tingting.bean;

public class GetAccountBalanceBean {

  /**
   * data : {"status":1,"currBal":"3.00","couponAvailableBal":3.00,"freezeBal":"0.00","couponCurrBal":3.00,"couponFreezeBal":0,"availableBal":"3.00","sign":"d1d14b9580bdd931d613ce12cb2fb14d2f69e73393f55632c08b125f9a34482c"}
   * errorCode : 0
   * message : null
   * success : true
   */

  public DataBean data;
  public int errorCode;
  /**
   * Typed Object because the reply can carry null here, as the sample above shows.
   */
  public Object message;
  public boolean success;

  public static class DataBean {
    /**
     * status : 1
     * currBal : 3.00
     * couponAvailableBal : 3.0
     * freezeBal : 0.00
     * couponCurrBal : 3.0
     * couponFreezeBal : 0
     * availableBal : 3.00
     * sign : d1d14b9580bdd931d613ce12cb2fb14d2f69e73393f55632c08b125f9a34482c
     */

    public int status;
    public String currBal;
    /**
     * Coupon balances are floats while currBal, freezeBal and availableBal are strings, so
     * comparing the two kinds needs parsing first.
     */
    public float couponAvailableBal;
    public String freezeBal;
    public float couponCurrBal;
    public int couponFreezeBal;
    public String availableBal;
    public String sign;
  }
}
