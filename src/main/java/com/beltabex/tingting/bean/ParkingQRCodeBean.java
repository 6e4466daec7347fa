/*
 * Parking QR-code reply: success flag, message, error code and a data string.
 */
package com.beltabex.tingting.bean;

public class ParkingQRCodeBean {

  public boolean success;
  public String data;
  public String message;
  public int errorCode;

}
