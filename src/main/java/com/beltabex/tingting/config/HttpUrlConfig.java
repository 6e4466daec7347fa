/*
 * Collects the server base address and the relative request paths the app's network calls use; no
 * method is declared, so the class only supplies values. Every path starts with a slash and
 * carries no host, so it only forms a full address when joined to a base such as URL. The paths
 * fall into login and account calls, plate binding, goods and orders, and a settlement back end,
 * under a handful of prefixes. RegisterGetMsgCode and SendMessageCode hold the same path, so both
 * names reach one server action. user_rule is the only entry that ends in a static page name
 * rather than an action.
 */
package com.beltabex.tingting.config;

public class HttpUrlConfig {

    /**
     * Unlike every path below, the base address is neither final nor a compile-time constant, so
     * it can be reassigned at run time and any code reading it afterwards sees the new host.
     */
    public static String URL = "https://server.example";

    /**
     * Sits above the grouped sections but uses the same consumer prefix as the login and
     * nearby-list actions.
     */
    public static final String GetParkingList = "/modules/carWash/consumer/GetParkingList";

    /**
     * 获取版本更新
     */
    public static final String GetVersion = "/modules/web/version/getAppByAppCode";


    // -------------------------------------- 用户登录相关接口 ----------------------------------------

    /**
     * 登录接口  android 接口
     */
    public static final String Login = "/modules/carWash/consumer/ConsumerLogin";
    /**
     * 短信验证码登录接口
     */
    public static final String ConsumerLoginSMS = "/modules/carWash/consumer/ConsumerLoginSMS";

    /**
     * 退出登录
     */
    public static final String logout = "/modules/carWash/consumer/ConsumerLogout";

    /**
     * 注册
     */
    public static final String Register = "/modules/carWash/consumer/AddConsumer";
    /**
     * 注册获取短信验证码
     */
    public static final String RegisterGetMsgCode = "/modules/carWash/consumer/SendMessageCode";

    /**
     * 发送短信验证码
     */
    public static final String SendMessageCode = "/modules/carWash/consumer/SendMessageCode";

    /**
     * 忘记密码
     */
    public static final String ForgetPassword = "/modules/carWash/consumer/ForgetPassword";

    /**
     * 获取附近停车场列表
     */
    public static final String FindNearbyStore = "/modules/carWash/consumer/FindNearbyStore";

    /**
     * 获取用户余额
     */
    public static final String GetConsumerBalance = "/modules/carWash/consumer/GetConsumerBalance";

    /**
     * 修改密码
     */
    public static final String ChangePassword = "/modules/carWash/consumer/UpdatePassword";

    /**
     * Belongs with the consumer account actions around it, under the same prefix as
     * SendMessageCode.
     */
    public static final String SendCodeByWXOA = "/modules/carWash/consumer/SendCodeByWXOA";

    /**
     * 查询停车记录
     */
    public static final String FindConsumerTrade = "/modules/carWash/consumer/FindConsumerTrade";

    /**
     * 获取停车场二维码
     */
    public static final String ParkingQRCode = "/modules/carWash/consumer/ParkingQRCode";

    /**
     * 车牌绑定
     */
    public static final String BindConsumerPlate = "/modules/carWash/plate/BindConsumerPlate";

    /**
     * 用户车牌列表信息
     */
    public static final String GetBindPlate = "/modules/carWash/plate/GetBindPlate";

    /**
     * 车牌解除绑定
     */
    public static final String UnbindConsumerPlate = "/modules/carWash/plate/UnbindConsumerPlate";

    /**
     * 车牌修改支付方式
     */
    public static final String UpdatePlatePay = "/modules/carWash/plate/UpdatePlatePay";

    /**
     * 查询车牌的支付方式
     */
    public static final String GetPlatePayStatus = "/modules/carWash/consumer/GetPlatePayStatus";

    /**
     * Although listed among the user account calls, this path sits under the vendor-user prefix
     * rather than the consumer one.
     */
    public static final String GetMyCommodity = "/modules/cwmVendor/cwmVendorUser/GetMyCommodity";


    // ------------------------- 商品与订单接口  包括静态接口 --------------------------------

    /**
     * 用户协议
     */
    public static final String user_rule = "/cwm/user_rule.html";

    /**
     * 获取商家商品
     */
    public static final String GetCommoditysForMerchant = "/modules/carWash/commodity/GetCommoditysForMerchant";

    /**
     * 生成商品订单
     */
    public static final String CreateConsumeOrder = "/modules/consumeOrder/consume/CreateConsumeOrder";

    /**
     * 支付接口
     */
    public static final String ConsumePay = "/modules/consumeOrder/pay/ConsumePay";

    /**
     * 我的订单
     */
    public static final String QueryConsumeOrderList = "/modules/consumeOrder/consume/QueryConsumeOrderList";

    /**
     * Differs from QueryConsumeOrderList both in the final letter and in using the query prefix
     * instead of the modules one, so the two names reach different server actions.
     */
    public static final String QueryConsumeOrderLis = "/query/consumeOrder/QueryConsumeOrderLis";

    /**
     * 订单详情
     */
    public static final String QueryConsumeOrderById = "/query/consumeOrder/QueryConsumeOrderById";

    /**
     * 商品详情
     */
    public static final String AppGetCommodityById = "/modules/carWash/commodity/AppGetCommodityById";

    /**
     * 取消订单
     */
    public static final String CancelConsumeOrder = "/modules/consumeOrder/consume/CancelConsumeOrder";

    /**
     * 充值
     */
    public static final String RechargeTradeNewForUser = "/modules/consumeOrder/recharge/rechargeTradeNewForUser";

    /**
     * 生成核销码
     */
    public static final String MakeWriteOffCode = "/modules/consumeOrder/consume/MakeWriteOffCode";


    // ----------------------------------  结算后台接口 ----------------------------------------------------

    /**
     * 商家订单列表
     */
    public static final String GetVendorOrderList = "/modules/cwmOrder/cwmOrder/GetVendorOrderList";


    /**
     * 获取商家结算记录
     */
    public static final String GetVendorClearingList = "/modules/cwmOrder/cwmTrade/GetVendorClearingList";


    /**
     * 查询已结算金额、总收益金额
     */
    public static final String GetVendorIncome = "/modules/cwmOrder/cwmTrade/GetVendorIncome";


    /**
     * 订单结算
     */
    public static final String SettleOrder = "/modules/cwmOrder/cwmOrder/SettleOrder";


    /**
     * Shares the trade prefix with GetVendorClearingList and GetVendorIncome.
     */
    public static final String ExportVendorClearingList = "/modules/cwmOrder/cwmTrade/ExportVendorClearingList";


    /**
     * Pairs by name with ExportVendorClearingList and sits under the same trade prefix.
     */
    public static final String DeleteVendorClearingFile = "/modules/cwmOrder/cwmTrade/DeleteVendorClearingFile";


    /**
     * 结算后台的订单详情
     */
    public static final String GetVendorOrderById = "/modules/cwmOrder/cwmOrder/GetVendorOrderById";


    /**
     * Uses the same separate-vendor prefix as CheckAppSeparateMoney below; the name is used as it
     * stands.
     */
    public static final String FindAppVonderLog = "/modules/cwmVendor/cwmVendorSeparate/FindAppVonderLog";


    /**
     * 总分成金额
     */
    public static final String CheckAppSeparateMoney = "/modules/cwmVendor/cwmVendorSeparate/CheckAppSeparateMoney";
}
