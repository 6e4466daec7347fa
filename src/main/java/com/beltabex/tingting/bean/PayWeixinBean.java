package com.beltabex.tingting.bean;

/**
 * Answer of the order payment request when paying by WeChat; sign holds the fields of the PayReq.
 */
public class PayWeixinBean {

    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int status;
        public SignBean sign;

        public static class SignBean {

            public String appId;
            public String partnerId;
            public String prepayId;
            public String packageValue;
            public String nonceStr;
            public String timeStamp;
            public String sign;
        }
    }
}
