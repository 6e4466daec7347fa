/*
 * Plate pay-status reply: success flag and the status as a data string.
 */
package com.beltabex.tingting.bean;

public class PlatePayStatusBean {

  public boolean success;
  public String data;
}
