/*
 * Derives a device identifier from build properties without needing any permission.
 */
package com.jallemex.util;

import android.os.Build;

import java.util.UUID;

/**
 * 设备唯一标识：由设备硬件信息生成的伪唯一ID，无需任何权限
 */
public class DeviceUniqueIDUtil {

    public static String getPseudoUnique() {
        // "35" plus twelve digits, each one a property's length mod 10; a 7-character BOARD adds
        // 7.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        // Devices with the same build values get the same ID.
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
