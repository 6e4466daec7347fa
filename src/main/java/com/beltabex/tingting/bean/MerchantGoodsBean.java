/*
 * Paged goods-list reply: success flag, total count and one entry per item with int prices, int
 * counts and long times.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class MerchantGoodsBean {

  public boolean success;
  public int total;
  public List<DataBean> data;

  public static class DataBean {

    public int shopPrice;
    public long createTime;
    public long updateTime;
    public MerchantBean merchant;
    public int platformPrice;
    public String name;
    public String picturePath;
    public int soldCount;
    public int stockNum;
    public String _id;
    public String shelfStatus;

    /**
     * Carries only the merchant name, unlike the fuller merchant record in GoodsDetailBean.
     */
    public static class MerchantBean {

      public String name;
    }
  }
}
