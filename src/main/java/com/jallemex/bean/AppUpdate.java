/*
 * Read-only update record with a numeric version code, a display version name, change notes and a
 * download address. There are no setters, so all values come from reflective mapping.
 */
package com.jallemex.bean;

public class AppUpdate {
    private String appName;
    private int versioncode;//版本号
    private String versionname;
    private String updateLog;//更新说明
    private String downloadUrl;

    public String getAppName() {
        return appName;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
