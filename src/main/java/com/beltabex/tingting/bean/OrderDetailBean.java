/*
 * Order-detail reply: a success flag and one data block for a single order, with its money fields
 * as ints, a divide rule, per-channel payment amounts, the commodity with its merchant, a
 * comBusiness record, the consuming customer and a list of payment entries.
 */
package com.beltabex.tingting.bean;

import java.util.List;

public class OrderDetailBean {

  public boolean success;
  public DataBean data;

  public static class DataBean {

    /**
     * money, comMoney, payMoney, pcMoney and poundageMoney are separate ints; nothing here derives
     * one from the others or checks that they add up.
     */
    public int money;
    public String status;
    public int comMoney;
    public int payMoney;
    public DivideRuleBean divideRule;
    public int pcMoney;
    public PaySupportPayBean paySupportPay;
    public String _id;
    public int poundageMoney;
    public CommodityBean commodity;
    public long createTime;
    public ComBusinessBean comBusiness;
    /**
     * A long that reads 0 when never set, so a 0 here cannot be told apart from a missing value.
     */
    public long writeOffTime;
    public ConsumeCustomerBean consumeCustomer;
    public List<PayListBean> payList;

    /**
     * The rule is a float while its type is a String; how the two combine is decided outside this
     * class.
     */
    public static class DivideRuleBean {

      public float rule;
      public String type;
    }

    /**
     * Three per-channel amounts as ints; each reads 0 when absent, so an unused channel and one
     * that paid 0 look alike.
     */
    public static class PaySupportPayBean {

      public int alipayMoney;
      public int parkCardMoney;
      public int micropayMoney;
    }

    public static class CommodityBean {

      public int shopPrice;
      public String createUserName;
      public long createTime;
      public String entityType;
      public long updateTime;
      public String merchantId;
      public MerchantBean merchant;
      public String description;
      public int platformPrice;
      public String updateUserName;
      public String picturePath;
      public String name;
      public String businessType;
      public long pictureCreateTime;
      public String updateUserId;
      public int stockNum;
      public String _id;
      public String isDel;
      public String createUserId;
      public String shelfStatus;

      public static class MerchantBean {

        public String _id;
        public ImagePathBean imagePath;
        public String address;
        public String bankName;
        public long beforeLoginTime;
        public String beforeToken;
        public String contractId;
        public String manageType;
        public String bankAccount;
        public String description;
        public String name;
        public long updateTime;
        public String servicePhoneNumber;
        public String openTime;
        public long createTime;
        public String version;
        public String bankAccountName;
        public String deviceType;
        public long lastLoginTime;
        public String password;
        public String phoneNumber;
        public String status;
        public List<Double> position;

        public static class ImagePathBean {

          public String logo;
          public String store;
        }
      }
    }

    /**
     * Holds the same fields as CommodityBean.MerchantBean but is an unrelated class with its own
     * image type ImagePathBeanX, so one cannot be assigned to the other; values must be copied
     * field by field.
     */
    public static class ComBusinessBean {

      public String _id;
      public String deviceType;
      public String name;
      public String beforeToken;
      public String password;
      public ImagePathBeanX imagePath;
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
      public List<Double> position;

      public static class ImagePathBeanX {

        public String logo;
        public String store;
      }
    }

    /**
     * Here code and isDel are ints, while isDel in CommodityBean is a String, so the same key name
     * needs a different check in each place.
     */
    public static class ConsumeCustomerBean {

      public int parkCardNumber;
      public int code;
      public int isDel;
      public String id;
      public String loginName;
      public long loginTime;
      public String token;
      public int commitCardNumber;
      public String createUserId;
      public String loginDeviceCode;
      public String password;
      public long createTime;
    }

    /**
     * One payment entry; payMoney is an int, payTime a long, and the certificate object holds only
     * an id.
     */
    public static class PayListBean {

      public String payStatus;
      public String payAction;
      public String paySupport;
      public long payTime;
      public String subject;
      public PayCertificateBean payCertificate;
      public String payMethod;
      public String userId;
      public int payMoney;

      public static class PayCertificateBean {
        public String id;
      }
    }

  }
}
