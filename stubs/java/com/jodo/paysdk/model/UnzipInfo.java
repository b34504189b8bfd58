package com.jodo.paysdk.model;

/**
 * Stand-in for the Jodo pay SDK's {@code UnzipInfo} (not the real SDK): where the extension file goes.
 */
public class UnzipInfo {
	public boolean enableOverride, useCustomizedActivity;
	public String storageFolderAbsolutePath;

	public void setEnableOverride(boolean v) { enableOverride = v; }

	public void setUseCustomizedActivtiy(boolean v) { useCustomizedActivity = v; }

	public void setStorageFolderAbsolutePath(String v) { storageFolderAbsolutePath = v; }
}
