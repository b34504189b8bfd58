package com.huawei.deviceCloud.microKernel.core;

/**
 * Stand-in for the Huawei (huaweiandroid) plugin loader (not the real SDK). The adapter only
 * declares a field of this type; the plugins come from com.hw.library.GameBoxUtil.
 */
public class MicroKernelFramework {
}
