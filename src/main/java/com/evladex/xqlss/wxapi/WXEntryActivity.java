/*
 * Subclasses the base entry activity without changes, so it can be reached under this package.
 */
package com.evladex.xqlss.wxapi;

public class WXEntryActivity extends com.syvetor.basis.wx.WXEntryActivity {
}
