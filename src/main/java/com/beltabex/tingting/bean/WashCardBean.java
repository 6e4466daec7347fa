package com.beltabex.tingting.bean;

public class WashCardBean {

  /**
   * success : true
   * data : {"availableBal":"12","qrCodeString":"WXP30018^sd63qu77^NG201811050001^20181105^12","tradeType":true}
   * message : 方法执行完成
   * errorCode : 0
   */

  public boolean success;
  public DataBean data;
  public Object message;
  public int errorCode;

  /**
   * availableBal is an int although the sample sends "12" as text, so "12.50" would not fit.
   */
  public static class DataBean {
    /**
     * availableBal : 12
     * qrCodeString : WXP30018^sd63qu77^NG201811050001^20181105^12
     * tradeType : true
     */

    public int availableBal;
    public String qrCodeString;
    /**
     * tradeType is a String; the sample's boolean true is kept as the text "true".
     */
    public String tradeType;
  }
}
