/*
 * Payment-record list reply: total count, success flag and one entry per record, with payMoney as
 * an int and createTime as a long.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class GetMoneyRecordBean {

  public int total;
  public boolean success;
  public List<DataEntity> data;

  public static class DataEntity {

    public String status;
    public long createTime;
    public int payMoney;
    public String paystatus;
    public String vonderName;
    public String _id;
    public String vonderId;
  }
}
