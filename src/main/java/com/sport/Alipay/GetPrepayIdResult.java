package com.sport.Alipay;

/**
 * The WeChat prepay-id answer that GetPrepayIdDownloadListListener hands on.
 */
public class GetPrepayIdResult {
}
