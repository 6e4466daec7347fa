package com.beltabex.tingting.bean;

/**
 * tradeType is a String; the sample holds the text "false", so compare it as text.
 */
public class ScanCodeBean {

  /**
   * tradeType : false
   * qrCodeString : error^B10005
   */

  public String tradeType;
  public String qrCodeString;
}
