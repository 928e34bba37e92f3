/*
 * Shared state for login handlers. Each subclass decides in loginRequest whether to ask for
 * credentials, then calls requestService, which forwards to the service given at construction.
 */
package com.zaltefen.fungus.service.login;

import android.content.Context;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.callback.CallbackService;

public abstract class RequestLoginBase {
	
	/**
	 * Leaves every field null. requestService needs loginInfo, so only the four-argument
	 * constructor prepares an instance for it.
	 */
	public RequestLoginBase() { }
	private InterfaceRequestFungusService loginInfo;
	public FungusPermissionManagement permission;
	public CallbackService _service;
	public Context _context;
	
	public RequestLoginBase(Context context,FungusPermissionManagement permission,CallbackService service,InterfaceRequestFungusService login) {
		this._context = context;
		this._service = service;
		this.loginInfo = login;
		this.permission = permission;
		Debugger.logD(getClass().getName(), "Call Constructor");
	}
	
	public abstract void loginRequest();

	
	public void requestService() {
		Debugger.log(getClass().getName(), "Call Main API");
		loginInfo.requestServiceApi();
	}
}
