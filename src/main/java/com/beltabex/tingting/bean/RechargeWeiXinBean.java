package com.beltabex.tingting.bean;

/**
 * Answer of the wallet recharge request when paying by WeChat; the PayReq fields sit one level
 * deeper than in PayWeixinBean, under sign.weixinAppPay.
 */
public class RechargeWeiXinBean {

    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int status;
        public SignBean sign;

        public static class SignBean {

            public String tradeSn;
            public WeixinAppPayBean weixinAppPay;

            public static class WeixinAppPayBean {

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
}
