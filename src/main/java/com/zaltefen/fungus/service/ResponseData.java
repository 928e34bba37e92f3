package com.zaltefen.fungus.service;

/**
 * <p>Interface ResponseData ทำงานร่วมกับ
 * {@link com.zaltefen.fungus.service.callback.CallbackService} 
 * ทำงานเพื่อส่งค่า ResponseData กลับไปกับ callbackServiceSuccessed()
 * 
 * @see ResponseStatus
 * 
 */
public interface ResponseData {

}
