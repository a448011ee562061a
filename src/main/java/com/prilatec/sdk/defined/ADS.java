/*
 * Fixed identifiers shared across the SDK: string keys for each ad network unit, a lookup that
 * turns a key into a display name, and enums whose constants each carry a short label read through
 * getName(). The interstitial loaders in this package store a unit key as the winning network and
 * pass LOGTYPE labels when a load fails, so these values are the common vocabulary between loaders
 * and their owner.
 */
package com.prilatec.sdk.defined;

public class ADS {
	/**
	 * Unit keys must be compile-time constants and pairwise distinct, because getNetworkName uses
	 * them as case labels and Java rejects a duplicate label at compile time.
	 */
	public static final String AD_ADOP 			            = "2d4833cf-330b-11e8-bbc3-02c31b446301";

	public static final String AD_INMOBI                    = "f32a2be4-476b-4ddb-85dc-27e98e81e111";
	public static final String AD_GOOGLE_ADMOB              = "ce56da00-1a18-11e9-9ed2-02c31b446301";
	public static final String AD_GOOGLE_ADMOB_OB           = "e2678be7-2fbf-11ec-8e02-021baddf8c08";		/* OB GoogleAdmob */
	public static final String AD_GOOGLE_ADMANAGER          = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
	public static final String AD_ADOP_REWARD 			    = "143e7311-4538-11e9-9e1d-02c31b446301";
    public static final String AD_ADOP_REWARD_NEW 			= "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";

	public static final String AD_APPLOVIN	    			= "b45c4d16-fa13-11e9-9e1d-02c31b446301";

	public static final String AD_VUNGLE 					= "1e1947d2-eff2-11e9-9e1d-02c31b446301";
	public static final String AD_ADCOLONY 					= "e0d7c94e-d391-11e9-9e1d-02c31b446301";
	public static final String AD_UNITYADS 					= "2e88609b-d916-11e9-9e1d-02c31b446301";
	/**
	 * This key is a plain word, and getNetworkName has no case for it, so it reaches the default
	 * branch and comes back unchanged as "HOUSE".
	 */
	public static final String AD_HOUSE                     = "HOUSE";

	public static final String AD_ADPIE                     = "c7923801-a94e-11ea-8e02-021baddf8c08";
	public static final String AD_ADFIT                     = "5e0ce4ec-57ec-4dbd-9703-dc330d027c40";
	public static final String AD_IRONSOURCE                = "defa83bc-d2e0-11ea-8e02-021baddf8c08";

	public static final String AD_PANGLE                = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
	public static final String AD_TAPJOY                = "6c470ac8-6069-11eb-8e02-021baddf8c08";
	public static final String AD_FYBER                 = "b0745bea-6069-11eb-8e02-021baddf8c08";

	/**
	 * A String switch dereferences its argument, so a null key throws NullPointerException instead
	 * of reaching the default branch.
	 */
	public static String getNetworkName(String unit_idx){
		switch(unit_idx){
			case AD_GOOGLE_ADMOB :
				return "Google AdMob";
			case AD_ADOP :
				return "ADOP";
			case AD_ADOP_REWARD :
				return "ADOP REWARD";
			case AD_ADOP_REWARD_NEW :
				return "ADOP REWARD NEW";
			case AD_ADPIE :
				return "Adpie";
			case AD_ADFIT :
				return "Adfit";

			case AD_TAPJOY :
				return "Tapjoy";
			case AD_PANGLE :
				return "Pangle";

			case AD_ADCOLONY:
				return "AdColony";
			case AD_UNITYADS:
				return "UnityAds";
			case AD_GOOGLE_ADMOB_OB:
				return "Google AdMob OB";

			case AD_APPLOVIN:
				return "AppLovin";
			case AD_FYBER:
				return "Fyber";

			case AD_VUNGLE :
				return "Vungle";
			case AD_INMOBI :
				return "Inmobi";
			case AD_GOOGLE_ADMANAGER :
				return "Google Ad Manager";
			case AD_IRONSOURCE :
				return "Ironsource";
			default :
				// Unknown keys are echoed back so logs still show something: "" gives "none",
				// while "xyz" gives "xyz".
				return unit_idx.isEmpty() ? "none" : unit_idx ;
		}
	}

	/**
	 * getName() returns the carried label, which differs from the enum's own name():
	 * GDPR.getName() is "GDPRNOTCONSENT" while GDPR.name() is "GDPR".
	 */
	public enum ADIDSTATUS {
		IO("IOException"),
		NOTAVAILABLE("GooglePlayServicesNotAvailableException"),
		REPAIRABLE("GooglePlayServicesRepairableException"),
		EXCEPTION("Exception"),
		GDPR("GDPRNOTCONSENT");

		private String name;
		ADIDSTATUS(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * The serving mode is a single letter: WARTERFALL gives "v" and BIDDING gives "b".
	 */
	public enum COMPASSADTYPE {
		WARTERFALL("v"),
		BIDDING("b");

		private String name;
		COMPASSADTYPE(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * Declared in load order, so ordinal() runs from 0 for IDLE to 2 for LOADED.
	 */
	public enum LOADSTATUS {
		IDLE("idle"),
		LOADING("loading"),
		LOADED("loaded");

		private String name;
		LOADSTATUS(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * The interstitial loaders pass TYPE_NOFILL's "nofill" to loadFailed for an empty response and
	 * TYPE_FAIL's "fail" for every other error.
	 */
	public enum LOGTYPE {
		TYPE_REQ("req"),
		TYPE_NOFILL("nofill"),
		TYPE_LOAD("load"),
		TYPE_SHOW("show"),
		TYPE_CLICK("click"),
		TYPE_COMPLETE("complete"),
		TYPE_SKIP("skip"),
		TYPE_FAIL("fail"),
		TYPE_HOUSE("house"),
		TYPE_NOSHOW("noshow");

		private String name;
		LOGTYPE(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}

	public enum ADTYPE {
		TYPE_BANNER("banner"),
		TYPE_INTERSTITIAL("interstitial"),
		TYPE_REWARD("reward"),
		TYPE_CROSSMOB("crossmob"),
		TYPE_NATIVE("native"),
		TYPE_APPOPEN("appopen"),
		TYPE_OFFERWALL("offerwall"),
		TYPE_REWARDINTERSTITIAL("rewardinterstitial"),
		TYPE_END("end");

		private String name;
		ADTYPE(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * Activity classes are named by string, so this enum compiles and loads even when none of
	 * those classes is on the classpath.
	 */
	public enum CLASS {
		GOOGLE("com.google.android.gms.ads.AdActivity"),
		ADOP("com.prilatec.adapter.fnc.interstitial.InterstitialAdopActivity"),
		ADOPREWARD("com.prilatec.adapter.fnc.reward.atom.RewardAdopActivity"),
		ADOPREWARDNEW("com.prilatec.adapter.fnc.reward.adop.RewardAtomActivity"),

		ADPIE_I("com.gomfactory.adpie.sdk.InterstitialActivity"),
		ADPIE_R("com.gomfactory.adpie.sdk.videoads.VideoFullScreenActivity"),

		ADCOLONY("com.adcolony.sdk.AdColonyInterstitialActivity"),
		UNITY("com.unity3d.services.ads.adunit.AdUnitActivity"),
		APPLOVIN("com.applovin.sdk.AppLovinWebViewActivity");

		private String name;
		CLASS(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}
}
