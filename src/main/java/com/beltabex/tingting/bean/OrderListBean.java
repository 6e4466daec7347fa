/*
 * Order-list reply: success flag, message, total and a data block holding an int statu and the
 * list of orders.
 */
package com.beltabex.tingting.bean;

import java.util.List;

/**
 * 取单列表
 */
public class OrderListBean {

  public boolean success;
  public String message;
  public DataBean data;
  public int total;

  public static class DataBean {

    public int statu;
    public List<ListBean> list;

    public static class ListBean {

      public int money;
      public ComBusinessBean comBusiness;
      public CommodityBean commodity;
      public String _id;
      public String status;
      public long writeOffTime;
      public long createTime;

      /**
       * The nested records carry only the business name and the commodity's name, picture path and
       * two int prices.
       */
      public static class ComBusinessBean {
        public String name;
      }

      public static class CommodityBean {
        public int shopPrice;
        public String name;
        public String picturePath;
        public int platformPrice;
      }
    }
  }


}
