/*
 * Stores the app's own GDPR answer and a flag for whether the user is in a GDPR area, through
 * SPUtil under the keys "gdprConsent" and "gdprConsentUseArea". setGdprConsent writes the answer.
 * getGdprConsent and its int twin read both values and fold them into one of four statuses, and
 * isConsentObtain reports whether an answer exists.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;

public class Consent {

		/**
		 * These numbers are what gets stored and what getGdprConsentForOtherPlatform returns;
		 * setGdprConsent only ever writes 1 or 0.
		 */
		public static enum GDPRConsentStatus {
			YES(1),
			NO(0),
			UNKWON(-1),
			UNUSE(-2);

			private int typeNum;
			private GDPRConsentStatus(int typeNum){
				this.typeNum = typeNum;
			}
			public int getTypeNum() { return typeNum; }
		}

		Context mContext;
		SPUtil spu;

		public String getPRIVACYURL(){
			return "https://" + "adserver.example/privacy_policy.html";
		}

		public static Consent getInstance(Activity activity, boolean _isGdprUseArea){
			return new Consent(activity.getApplicationContext(), _isGdprUseArea);
		}

		public Consent(Context context){
			mContext = context;
			spu = new SPUtil(context);
		}

		private static Consent unityInstatnce(Context context) {
			return new Consent(context);
		}

		/**
		 * Overwrites the stored area flag on every construction, while the one-argument
		 * constructor leaves it as it was.
		 */
		public Consent(Context context,  boolean _isGdprUseArea){
			mContext = context;
			spu = new SPUtil(context);
			spu.setData("gdprConsentUseArea", _isGdprUseArea);
		}

		private static Consent unityInstatnce(Context context, boolean _isGdprUseArea) {
			return new Consent(context, _isGdprUseArea);
		}
	
		/**
		 * A stored answer wins over the area flag, so a stored 1 gives YES even outside a GDPR
		 * area. With nothing stored, the default -1 falls through, giving UNKWON when the flag is
		 * true and UNUSE otherwise.
		 */
		public GDPRConsentStatus getGdprConsent(){
			int status = GDPRConsentStatus.UNKWON.getTypeNum();
			status = spu.getData("gdprConsent", status );
			boolean isGdprUseArea = spu.getData("gdprConsentUseArea",false);
			if( status == GDPRConsentStatus.YES.getTypeNum() ) return GDPRConsentStatus.YES;
			if( status == GDPRConsentStatus.NO.getTypeNum() ) return GDPRConsentStatus.NO;
			if( isGdprUseArea ) return GDPRConsentStatus.UNKWON;
			return GDPRConsentStatus.UNUSE;
		}


		/**
		 * Makes the same decision as getGdprConsent but returns the enum's number, e.g. -2 when no
		 * answer is stored and the area flag is false.
		 */
		public int getGdprConsentForOtherPlatform(){
			int status = GDPRConsentStatus.UNKWON.getTypeNum();
			status = spu.getData("gdprConsent", status );
			boolean isGdprUseArea = spu.getData("gdprConsentUseArea",false);
			if( status == GDPRConsentStatus.YES.getTypeNum() ) return GDPRConsentStatus.YES.getTypeNum();
			if( status == GDPRConsentStatus.NO.getTypeNum() ) return GDPRConsentStatus.NO.getTypeNum();
			if( isGdprUseArea ) return GDPRConsentStatus.UNKWON.getTypeNum();
			return GDPRConsentStatus.UNUSE.getTypeNum();
		}

	
		/**
		 * True only for a stored answer; UNKWON and UNUSE both count as not obtained.
		 */
		public boolean isConsentObtain(){
			GDPRConsentStatus status = getGdprConsent();
			if( status == GDPRConsentStatus.YES || status == GDPRConsentStatus.NO ) return true;
			else return false;
		}


	
		public void setGdprConsent(boolean _gdprConsent){
			int status = GDPRConsentStatus.UNKWON.getTypeNum();
			status = _gdprConsent ? GDPRConsentStatus.YES.getTypeNum() : GDPRConsentStatus.NO.getTypeNum();
			spu.setData("gdprConsent", status);
		}
}
