package com.pps.sdk.services;

/** Stand-in for the PPS (ppsandroid) SDK's signed-in user (not the real SDK). */
public class PPSUser {
	public String uid, timestamp, sign;
}
