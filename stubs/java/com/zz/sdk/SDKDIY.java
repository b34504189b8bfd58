package com.zz.sdk;

/**
 * Stand-in for the CMGE (zz) SDK's {@code SDKDIY} (not the real SDK): keeps the pay-sequence
 * setting.
 */
public class SDKDIY {

	public static boolean callChargeFirst;

	public static void setPaySequence_CallCharge(boolean first) { callChargeFirst = first; }
}
