package com.jalbedor.lib.utils;

/**
 * Named to the VIP page (the "clsName" extra) when a rewarded video grants VIP.
 */
public class SlVideoSDKCallBack {
}
