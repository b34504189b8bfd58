package com.huawei.gamebox.buoy.sdk;

/** Stand-in for the Huawei (huaweiandroid) game box SDK's update info (not the real SDK); no update is ever offered. */
public class UpdateInfo {
}
