/*
 * Holds the fixed strings that a client of this service needs, grouped by prefix: SERVICE_REQ_
 * resource names, TAG_REQ_ message names, TAG_ITEM_ group names, plain TAG_ field names on the
 * request side, TAG_RES_ field names on the response side, and the success code. The class has no
 * methods and no instance state. Every member is a public static final String compile-time
 * constant, so Java copies each value into each class that reads it. A change here therefore takes
 * effect only after those classes are recompiled as well.
 */
package com.zaltefen.fungus.configuration;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance carries
 * nothing, and every value is read through the class name.
 */
public class FungusService {

	/**
	 * SERVICE_REQ_ values are bare resource names ending in .ashx, not full addresses, so a base
	 * location has to be joined in front of them. Case must be kept as written; getMsisdn.ashx
	 * starts lowercase, unlike the rest.
	 */
	public final static String SERVICE_REQ_KEY_EXCHANGE 	= "RequestKeyExchange.ashx";
	public final static String SERVICE_REQ_ORDER_ID 		= "RequestOrderId.ashx";
	public final static String SERVICE_REQ_AUTHENTICATATION = "RequestAuthenticate.ashx";
	public final static String SERVICE_REQ_PAYMENT_LOGIN 	= "RequestPaymentLogin.ashx";
	/**
	 * The _OLD charging resource and SERVICE_REQ_CHARGING are two separate names. Each has its own
	 * request tag, ChargeAmountRequest for the old one and ChargingRequest for the other, and the
	 * two pairs share no text.
	 */
	public final static String SERVICE_REQ_CHARGING_OLD 	= "RequestCharging.ashx";
	public final static String SERVICE_REQ_REFUND 			= "RefundRequest.ashx";
	public final static String SERVICE_REQ_RESERVE 			= "ReserveAmount.ashx";
	public final static String SERVICE_REQ_RESERVE_ADDITIONAL = "ReserveAdditionalAmount.ashx";
	public final static String SERVICE_REQ_CHARGE_RESERVE 	= "ChargeReservation.ashx";
	public final static String SERVICE_REQ_RELEASE_RESERVE 	= "ReleaseReservation.ashx";
	public final static String SERVICE_REQ_CUSTPROFILE 		= "RequestCustProfile.ashx";
	public final static String SERVICE_REQ_GET_MSISDN 		= "getMsisdn.ashx";
	public final static String SERVICE_REQ_GET_OTP 			= "GetOTP.ashx";
	public final static String SERVICE_REQ_LOGIN_OTP 		= "LoginByOTP.ashx";
	public final static String SERVICE_REQ_PRIVILEGE 		= "PrivilegeRequest.ashx";
	/**
	 * The field name says get MSISDN, but the value is RegisterSubscriberIdentity.ashx. Its
	 * request tag is TAG_REQ_RESITER_SUBSCRIBE, whose value starts with the same words, so trace
	 * this call by value rather than by field name.
	 */
	public final static String SERVICE_REQ_PRIVATE_GET_MSISDN = "RegisterSubscriberIdentity.ashx";
	public final static String SERVICE_REQ_CHARGING 		= "Charging.ashx";
	public final static String SERVICE_REQ_VIEW_ADS 		= "ViewMAd.ashx";
	public final static String SERVICE_REQ_CLICK_ADS 		= "ClickMAd.ashx";
	
	/**
	 * TAG_REQ_ values name request messages, one per operation listed above. For example,
	 * SERVICE_REQ_KEY_EXCHANGE sits beside DHKeyExchange, and SERVICE_REQ_ORDER_ID sits beside
	 * RequestOrderID.
	 */
	public final static String TAG_REQ_DH_KEY_EXCHANGE 		= "DHKeyExchange";
	public final static String TAG_REQ_ORDER_ID 			= "RequestOrderID";
	public final static String TAG_REQ_AUTHENTICATE 		= "RequestDeveloperAuthenticate";
	public final static String TAG_REQ_PAYMENT_LOGIN 		= "PaymentLoginRequest";
	public final static String TAG_REQ_CHARGING_OLD 		= "ChargeAmountRequest";
	public final static String TAG_REQ_REFUND 				= "RefundAmountRequest";
	public final static String TAG_REQ_RESERVE_AMOUNT 		= "ReserveAmount";
	public final static String TAG_REQ_RESERVE_ADDITIONAL 	= "ReserveAdditionalAmount";
	public final static String TAG_REQ_CHARGE_RESERVE 		= "ChargeReservation";
	public final static String TAG_REQ_RELEASE_RESERVE 		= "ReleaseReservation";
	public final static String TAG_REQ_PRIVILEGE 			= "RequestPrivilege";
	public final static String TAG_REQ_CUSTPROFILE 			= "RequestCustProfileRequest";
	public final static String TAG_REQ_GET_MSISDN 			= "GetMsisdnRequest";
	public final static String TAG_REQ_RESITER_SUBSCRIBE 	= "RegisterSubscriberIdentityRequest";
	public final static String TAG_REQ_GET_OTP 				= "GetOtpRequest";
	public final static String TAG_REQ_LOGIN_OTP 			= "LoginByOtpRequest";
	public final static String TAG_REQ_CHARGING 			= "ChargingRequest";
	public final static String TAG_REQ_VIEW_ADS 			= "RequestViewAd";
	public final static String TAG_REQ_CLICK_ADS 			= "RequestClickAd";
	/**
	 * These three are response names, ChargingResponse, ResponseViewAd and ResponseClickAd, even
	 * though they are kept beside the TAG_REQ_ names.
	 */
	public final static String TAG_RESPONSE_DIRECT_CHARGING = "ChargingResponse";
	public final static String TAG_RESPONSE_VIEW_ADS 		= "ResponseViewAd";
	public final static String TAG_RESPONSE_CLICK_ADS 		= "ResponseClickAd";
	
	/**
	 * Several TAG_ITEM_ field names don't spell their values. For example,
	 * TAG_ITEM_TRANSACTION_INFO holds OrderIDInfo and TAG_ITEM_CHANGE_INFO holds ChargeAmountInfo.
	 */
	public final static String TAG_ITEM_KEY_EXCHANGE_INFO 	= "KeyExchangeInfo";
	public final static String TAG_ITEM_OPERATION_STATUS 	= "OperationStatus";
	public final static String TAG_ITEM_TRANSACTION_INFO 	= "OrderIDInfo";
	public final static String TAG_ITEM_PERMISSION_INFO 	= "PermissionFeaturedInfo";
	/**
	 * Permissions and Permission differ only by the trailing s, as ArrayPoiResponse and
	 * PoiResponse do further down. Matching on exact strings keeps each from standing in for the
	 * other.
	 */
	public final static String TAG_ITEM_ARRAY_PERMISSION 	= "Permissions";
	public final static String TAG_ITEM_PERMISSION 			= "Permission";
	public final static String TAG_ITEM_CHANGE_INFO 		= "ChargeAmountInfo";
	public final static String TAG_ITEM_PAYMENT_LOGIN_INFO 	= "PaymentLoginInfo";
	public final static String TAG_ITEM_REFUND_AMOUT_INFO 	= "RefundAmountInfo";
	public final static String TAG_ITEM_SESSION_INFO 		= "SessionInfo";
	public final static String TAG_ITEM_RESERVE_AMOUNT 	= "ReserveAmountInfo";
	public final static String TAG_ITEM_CHARGE_RESERVATION	= "ChargeReservationInfo";
	public final static String TAG_ITEM_RESERVE_ADDITIONAL_AMOUNT 	= "ReserveAdditionalAmountInfo";
	/**
	 * Both values end in PrivilegeResponse, so a suffix or contains test would match both
	 * RequestPrivilegeResponse and PrivilegeResponse. Only an exact comparison tells them apart.
	 */
	public final static String TAG_ITEM_PRIVILEGE_RESPONSE 	= "RequestPrivilegeResponse";
	public final static String TAG_ITEM_PRIVILEGE_INFO 		= "PrivilegeResponse";
	public final static String TAG_ITEM_ARRAY_POI 			= "ArrayPoiResponse";
	public final static String TAG_ITEM_POI 				= "PoiResponse";
	public final static String TAG_ITEM_CUSTPROFILE_INFO 	= "CustProfileInfo";
	public final static String TAG_ITEM_GET_MSISDN_INFO 	= "GetMSISDNInfo";	
	
	/**
	 * Plain TAG_ fields are the request-side field names. Here the values differ from the field
	 * names: TAG_PRIME holds Modulus, TAG_BASE holds Exponent, and TAG_PUBLIC_KEY holds Identify,
	 * the same text as TAG_RES_PUBLIC_KEY.
	 */
	public final static String TAG_PRIME 					= "Modulus";
	public final static String TAG_BASE 					= "Exponent";
	public final static String TAG_PUBLIC_KEY 				= "Identify";
	public final static String TAG_ORDER_REF 				= "OrderRef";
	public final static String TAG_APP_ID 					= "AppID";
	public final static String TAG_TRANSACTION_TYPE 		= "TransactionType";
	public final static String TAG_APP_VERSION 				= "AppVersion";
	public final static String TAG_FUNGUS_VERSION 			= "FungusVersion";
	public final static String TAG_FINGER_PRINT 			= "FingerPrint";
	public final static String TAG_DEVELOP_ID 				= "DeveloperID";
	public final static String TAG_CERTIFICATE 				= "Certificate";
	public final static String TAG_ORDER_ID 				= "OrderID";
	public final static String TAG_SSID 					= "SSID";
	public final static String TAG_CCSSID 					= "CCSSID";
	public final static String TAG_USERNAME 				= "Username";
	public final static String TAG_PASSWORD 				= "Password";
	public final static String TAG_SESSION_ID 				= "SessionID";
	public final static String TAG_CC_SUBSESSION_ID 		= "CCSubSessionId";
	/**
	 * The value is SubscriptionIdType, which shares no word with the field name, so go by the
	 * value.
	 */
	public final static String TAG_SUBSESSION_TYPE 			= "SubscriptionIdType";
	/**
	 * The CHANGING_INFORMAION, REFUND_INFORMAION and RESERVE_INFORMAION fields come in triples of
	 * description, currency and amount. Their values begin ChargingInformation, RefundInformation
	 * and ReservingInformation, so no two of the nine collide.
	 */
	public final static String TAG_CHANGING_INFORMAION_DESCRIPTION = "ChargingInformationDescription";
	public final static String TAG_CHANGING_INFORMAION_CURRENCY = "ChargingInformationCurrency";
	public final static String TAG_CHANGING_INFORMAION_AMOUNT 	= "ChargingInformationAmount";
	public final static String TAG_REFUND_INFORMAION_DESCRIPTION = "RefundInformationDescription";
	public final static String TAG_REFUND_INFORMAION_CURRENCY 	= "RefundInformationCurrency";
	public final static String TAG_REFUND_INFORMAION_AMOUNT 	= "RefundInformationAmount";
	public final static String TAG_RESERVE_INFORMAION_DESCRIPTION = "ReservingInformationDescription";
	public final static String TAG_RESERVE_INFORMAION_CURRENCY	= "ReservingInformationCurrency";
	public final static String TAG_RESERVE_INFORMAION_AMOUNT 	= "ReservingInformationAmount";
	public final static String TAG_RESERVE_IDENTIFIER 			= "ReservationIdentfier";
	public final static String TAG_RESERVE_LIFE_CYCLE 			= "ReservationLifecycle";
	public final static String TAG_REFERENCE_CODE 				= "ReferenceCode";
	public final static String TAG_USER_TOKEN 					= "UserToken";
	/**
	 * endUserIdentifier and endUserAppRef start lowercase, unlike most tags here, and their exact
	 * case has to be kept.
	 */
	public final static String TAG_USER_IDENTIFIER 				= "endUserIdentifier";
	public final static String TAG_USER_APP_REF 				= "endUserAppRef";
	public final static String TAG_SERIAL_NUMBER 				= "SeriaNumber";
	public final static String TAG_MODEL_DEVICE 				= "ModelDevice";
	public final static String TAG_MAC_ADDRESS 					= "MACAddress";
	public final static String TAG_MAC_IMEI 					= "IMEI";
	public final static String TAG_MSISDN 						= "MSISDN";
	public final static String TAG_RADIUS 						= "Radius";
	public final static String TAG_CURRENT_LATITUDE 			= "LatCurrent";
	public final static String TAG_CURRENT_LONGITUDE 			= "LonCurrent";
	public final static String TAG_SERVICE_TYPE 				= "ServiceType";
	/**
	 * Page_Req and Result_per_Page also appear, with the same text, as TAG_RES_PAGE_REQUEST and
	 * TAG_RES_RESULT_PER_PAGE. Because each side has its own field, either side can be changed
	 * without touching the other.
	 */
	public final static String TAG_PAGE_REQUEST 				= "Page_Req";
	public final static String TAG_RESULT_PER_PAGE 				= "Result_per_Page";
	public final static String TAG_SORT_BY 						= "SortBy";
	public final static String TAG_SORT_TYPE 					= "SortType";
	public final static String TAG_LANGUAGE 					= "Language";
	/**
	 * Validation_Date_Time uses underscores between every word, unlike the camel-case names around
	 * it.
	 */
	public final static String TAG_VALIDATION_DATE_TIME 		= "Validation_Date_Time";
	public final static String TAG_BUSINESS_NAME 				= "BusinessName";
	public final static String TAG_STREET_NAME 					= "StreetName";
	public final static String TAG_BUILDING_NAME 				= "BuildingName";
	public final static String TAG_DISTRICT 					= "District";
	public final static String TAG_SUBDISTRICT 					= "SubDistrict";
	public final static String TAG_PROVINCE 					= "Province";
	public final static String TAG_COUNTRY 						= "Country";
	public final static String TAG_SERVICE_NUMBER 				= "ServiceNumber";
	public final static String TAG_VOLUME 						= "Volume";
	public final static String TAG_CCT 							= "CCT";
	/**
	 * From here to TAG_ADH most values are short lowercase keys, such as acc, ua, nk, ts, adw and
	 * adh. They are matched exactly as written.
	 */
	public final static String TAG_ACC 							= "acc";
	public final static String TAG_AD_SPACE 					= "adSpace";
	public final static String TAG_UID 							= "adSpace";
	public final static String TAG_UA 							= "ua";
	public final static String TAG_NK 							= "nk";
	public final static String TAG_TS 							= "ts";
	public final static String TAG_ADW 							= "adw";
	public final static String TAG_ADH 							= "adh";
	public final static String TAG_CLICK_URL 					= "ClickURL";
	/**
	 * TAG_OTP and TAG_GSSO_TRANSACTION_ID sit near the GetOTP and LoginByOTP resources only by
	 * name. Nothing in this class ties a tag to a resource.
	 */
	public final static String TAG_OTP 							= "OTP";
	public final static String TAG_GSSO_TRANSACTION_ID 			= "GssoTransactionId";		
	

	/**
	 * TAG_RES_ fields are the response-side names. Many repeat a request-side value exactly,
	 * including OrderRef, OrderID, SessionID, MSISDN, UserToken, BuildingName, Country, Language
	 * and ClickURL. Keeping separate constants lets either side change alone.
	 */
	public final static String TAG_RES_TOKEN_KEY 				= "TokenKey";
	/**
	 * TAG_RES_IV holds Independent, which the field name does not suggest. Search by value when
	 * tracing where it is read.
	 */
	public final static String TAG_RES_IV 						= "Independent";
	public final static String TAG_RES_PUBLIC_KEY 				= "Identify";
	public final static String TAG_RES_ORDER_REF 				= "OrderRef";
	public final static String TAG_RES_CODE 					= "ResponseCode";
	public final static String TAG_RES_DESCRIPTION 				= "Description";
	public final static String TAG_RES_ORDER_ID 				= "OrderID";
	public final static String TAG_RES_CHARGING 				= "Charging";
	public final static String TAG_RES_REFUND 					= "Refund";
	public final static String TAG_RES_RESERVE 					= "Reserve";
	public final static String TAG_RES_RESERVE_ADDITION			= "ReserveAddition";
	public final static String TAG_RES_CHANGE_RESERVE 			= "ChargeReserve";
	public final static String TAG_RES_RELEASE_RESERVE 			= "ReleaseReserve";
	/**
	 * The three Accumulate values differ only in their middle word: Charge, Refund and Reserved.
	 * Reserved ends in d, while TAG_RES_RESERVE holds Reserve.
	 */
	public final static String TAG_RES_CHARGE_AMOUNT 			= "AccumulateChargeAmount";
	public final static String TAG_RES_USER_TOKEN 				= "UserToken";
	public final static String TAG_RES_REFUND_AMOUNT 			= "AccumulateRefundAmount";
	public final static String TAG_RES_RESERVE_IDENTIFIER 		= "ReservationIdentifier";
	public final static String TAG_RES_RESERVE_EXPIRE 			= "ReservationExpiryTime";
	public final static String TAG_RES_RESERVE_AMOUNT 			= "AccumulateReservedAmount";
	public final static String TAG_RES_SESSION_ID 				= "SessionID";
	public final static String TAG_RES_VM_URL 					= "VmUrl";
	public final static String TAG_RES_VM_IP 					= "VmIP";
	public final static String TAG_RES_MSISDN 					= "MSISDN";
	public final static String TAG_RES_APP_STATUS 				= "AppStatus";
	public final static String TAG_RES_USER_STATUS 				= "UserStatus";
	/**
	 * Poll_IntervalTime mixes an underscore with camel case, so the exact form matters.
	 */
	public final static String TAG_RES_POLL_INTERVAL_TIME 		= "Poll_IntervalTime";
	public final static String TAG_RES_PAGE_REQUEST 			= "Page_Req";
	public final static String TAG_RES_RESULT_PER_PAGE 			= "Result_per_Page";
	/**
	 * Total_Result_Returned and Total_Result_Available differ only in their last word.
	 */
	public final static String TAG_RES_TOTAL_RESULT_RETURNED 	= "Total_Result_Returned";
	public final static String TAG_RES_TOTAL_RESULT_AVAILABLE 	= "Total_Result_Available";
	/**
	 * The privilege fields use the Priv prefix, except TAG_RES_PRIVILEGE_PHOTO, which holds plain
	 * Photo.
	 */
	public final static String TAG_RES_PRIVILEGE_ID 			= "PrivID";
	public final static String TAG_RES_PRIVILEGE_NAME 			= "PrivName";
	public final static String TAG_RES_PRIVILEGE_DESCRIPTION 	= "PrivDescription";
	public final static String TAG_RES_PRIVILEGE_CATEGORY 		= "PrivCategory";
	public final static String TAG_RES_PRIVILEGE_CODE 			= "PrivCode";
	public final static String TAG_RES_PRIVILEGE_PHOTO 			= "Photo";
	public final static String TAG_RES_POI_ID 					= "POIID";
	/**
	 * Coordinates here are Latpoi and Lonpoi, with lowercase poi, while the request side uses
	 * LatCurrent and LonCurrent. The two pairs share no text.
	 */
	public final static String TAG_RES_LATITUDE_POI 			= "Latpoi";
	public final static String TAG_RES_LONGITUDE_POI 			= "Lonpoi";
	public final static String TAG_RES_BIZ_NAME 				= "BizName";
	public final static String TAG_RES_BRANCH 					= "Branch";
	public final static String TAG_RES_ADDRESS 					= "Address";
	public final static String TAG_RES_BUILDING_NAME 			= "BuildingName";
	public final static String TAG_RES_FLOOR 					= "Floor";
	public final static String TAG_RES_SOI 						= "Soi";
	public final static String TAG_RES_STREET 					= "Street";
	public final static String TAG_RES_SD_NAME 					= "SDName";
	public final static String TAG_RES_DT_NAME 					= "DTName";
	public final static String TAG_RES_PV_NAME 					= "PVName";
	public final static String TAG_RES_REGION 					= "Region";
	public final static String TAG_RES_POSTCODE 				= "PostCode";
	/**
	 * TAG_RES_URL holds www, not a word containing URL, so search for www when tracing where it is
	 * read.
	 */
	public final static String TAG_RES_URL 						= "www";
	public final static String TAG_RES_COUNTRY 					= "Country";
	public final static String TAG_RES_TELEPHONE 				= "Telephone";
	public final static String TAG_RES_PERMISSION_NAME 			= "PermissionName";
	public final static String TAG_RES_PERMISSION_STATUS 		= "PermissionStatus";
	public final static String TAG_RES_BRAND_ID 				= "BrandId";
	public final static String TAG_RES_LANGUAGE 				= "Language";	
	/**
	 * TAG_RES_CHARGING_ID holds ChargingConfirmID, with Confirm in the value but not in the field
	 * name.
	 */
	public final static String TAG_RES_CHARGING_ID 				= "ChargingConfirmID";
	public final static String TAG_RES_IMAGE_URL 				= "ImgURL";
	/**
	 * ClickURL is the same text as TAG_CLICK_URL on the request side. ImgURL and BeaconURL have no
	 * request-side counterpart.
	 */
	public final static String TAG_RES_CLICK_URL 				= "ClickURL";
	public final static String TAG_RES_BEACON_URL 				= "BeaconURL";
	
	
	/**
	 * Success is the String "0", not a number. Compare with RESPONSE_SUCCESS.equals(code), which
	 * returns false for null and for other spellings such as "00". Using == compares references
	 * instead of text.
	 */
	public final static String RESPONSE_SUCCESS 			= "0";

}
