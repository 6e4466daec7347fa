/*
 * Plate-list reply: success flag, untyped message, error code and one entry per plate with owner,
 * colour, phone and creation time.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class ShowCarPlateBean {

  public boolean success;
  public Object message;
  public int errorCode;
  public List<DataBean> data;

  public static class DataBean {

    public String custId;
    public String plateNo;
    public String _id;
    public String plateColor;
    public long createTime;
    public String phoneNumber;
    public Object orderEnabled;
    /**
     * Defaults to false for each new entry.
     */
    public boolean isShowDeletePlateBtn = false;
  }
}
