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

            /** The same PayReq fields as the order payment's answer. */
            public static class WeixinAppPayBean extends PayWeixinBean.DataBean.SignBean {
            }
        }
    }
}
