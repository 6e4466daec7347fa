package com.beltabex.tingting.bean;

/**
 * Same two fields as ScanCodeBean; tradeType is text, not boolean.
 */
public class BeltabexCardBean {

  /**
   * tradeType : false
   * qrCodeString : error^B10005
   */

  public String tradeType;
  public String qrCodeString;
}
