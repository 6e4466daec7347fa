/*
 * Goods-detail reply: a success flag and one data block describing a single item, with its prices
 * as ints, several long times, and a nested merchant record that carries its own image paths and a
 * position list.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class GoodsDetailBean {

  public boolean success;
  public DataBean data;

  public static class DataBean {

    /**
     * Both prices are ints, so they hold whole numbers only; their unit is not fixed in this
     * class.
     */
    public int shopPrice;
    public String createUserName;
    public long createTime;
    public String entityType;
    public long updateTime;
    public String merchantId;
    public MerchantBean merchant;
    public String _description;
    public int platformPrice;
    public String updateUserName;
    public String picturePath;
    public String name;
    public String businessType;
    public long pictureCreateTime;
    public int soldCount;
    public String updateUserId;
    public int stockNum;
    public String _id;
    public String isDel;
    public String createUserId;
    public String shelfStatus;

    public static class MerchantBean {

      public String name;
      public String beforeToken;
      public String password;
      public ImagePathBean imagePath;
      public String contractId;
      public String address;
      public String bankName;
      public long beforeLoginTime;
      public String manageType;
      public String bankAccount;
      public String phoneNumber;
      public String description;
      public String status;
      public long updateTime;
      public String servicePhoneNumber;
      public String openTime;
      public long createTime;
      public String version;
      public long lastLoginTime;
      public String bankAccountName;
      public String deviceType;
      /**
       * Coordinates come as a List of Double; which index holds which axis is not fixed by this
       * class, and the list may be null or shorter than two.
       */
      public List<Double> position;
      public String _id;

      public static class ImagePathBean {

        public String logo;
        public String store;
      }
    }
  }
}
