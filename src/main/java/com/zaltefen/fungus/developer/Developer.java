/*
 * Static entry points for setup: setFungusParameter resets the shared FungusParameter state
 * through initialize and then sets its four values, clearParameter drops that state, and the two
 * getters read VM values from its current instance.
 */
package com.zaltefen.fungus.developer;

import com.zaltefen.fungus.data.FungusParameter;

/**
 * 1. Class นี้มีไว้เพื่อเป็นตัวแปลสำหรับ Developer Only
 */

public final class Developer {
	
	public static void setFungusParameter(String serviceNumber, String iCpId, String appVersion, String certificate) 
	{
		FungusParameter.initialize();
		FungusParameter.setApplicationID(serviceNumber);
		FungusParameter.setDeveloperID(iCpId);
		FungusParameter.setApplicationVersion(appVersion);
		FungusParameter.setFungusCerticicateFileName(certificate);
	}
	
	public static void clearParameter() 
	{
		FungusParameter.clearInstance();
	}
	
	public static String getVmURL() 
	{
		return FungusParameter.getInstance().getVmUrl();
	}
	
	public static String getVmIP() 
	{
		return FungusParameter.getInstance().getVmIP();
	}
	
}
