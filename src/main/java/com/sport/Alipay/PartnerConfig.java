package com.sport.Alipay;

/**
 * The merchant's payment settings: the Alipay partner and seller accounts and the WeChat Pay app
 * and merchant ids, given by the payment platforms to the merchant.
 */
public class PartnerConfig {

	// 合作商户ID，以2088开头的16位纯数字
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 收款支付宝账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ACCOUNT";
	// 微信开放平台的应用ID
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	// 微信支付商户号
	public static final String PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";

	/** How a request to the payment platform ended on this side. */
	public enum LocalRetCode {
		ERR_OK, ERR_HTTP, ERR_JSON
	}
}
