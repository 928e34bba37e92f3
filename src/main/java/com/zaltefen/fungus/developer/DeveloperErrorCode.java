package com.zaltefen.fungus.developer;

/**
 * 1. คลาสข้อมูลเกี่ยวกับ Error Code และ Description เพื่อทำ Simulate Error Code
 */

public final class DeveloperErrorCode {

	private String errorCode = "";
	
	public String getErrorCode(){
		return errorCode;
	}
	
	public String errorDesc = "";
	
	public String getErrorDescription(){
		return errorDesc;
	}
	
	/**
	 * Holds one code and description pair from the error list file. Both are stored as passed,
	 * including null.
	 */
	public DeveloperErrorCode(String code, String desc){
		
		this.errorCode = code;
		this.errorDesc = desc;
		
	}
}
