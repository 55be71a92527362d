/*
 * Holds an update download address; isNeedUpdate reports an update only when that address is
 * non-empty and ends with ".apk".
 */
package com.prirevo.commonlibrary.data;

import android.text.TextUtils;

public class BaseAppUpdateInfo {

    private String versionUrl; //版本升级地址 要带 .apk

    public boolean isNeedUpdate() {
        return !TextUtils.isEmpty(versionUrl) && versionUrl.endsWith(".apk");
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
