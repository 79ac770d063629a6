/*
 * Exposes the inherited WeChat Pay result handling under this package's wxapi path.
 */
package com.norrano.yiyuanwatch.china.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends com.norrano.yiyuanwatch.wxapi.WXPayEntryActivity implements IWXAPIEventHandler {

}
