package com.prilatec.sdk.defined;

/**
* 데이터를 저장하거나 불러올 때 상수로 쓰이는 클래스
*/
public class SPConst  {

	/** 디폴트 스프레스 프리퍼런스 이름  */
	public static final String SP_NAME = "adopPref";
	/** 최초 실행시 체크된 값을 기록하기 위한 키 값 */
	public static final String SP_IS_FIRST = "isAdopFirstCheck";
	/**  GDPR 동의여부  */
	public static final String SP_GDPR_CONSENT = "gdprConsent";
	/**  GDPR 동의 적용 지역 여부  */
	public static final String SP_GDPR_CONSENT_USE_AREA = "gdprConsentUseArea";
	/**
	 * 비드매드 UUID
	 * */
	public static final String SP_BIDDMAD_UUID = "BidmadUUID";

}
