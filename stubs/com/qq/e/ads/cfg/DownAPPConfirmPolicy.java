// Stand-in for the GDT/Tencent ad SDK (com.qq.e): whether GDT asks the user before an app download.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
