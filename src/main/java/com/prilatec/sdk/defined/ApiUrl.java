/*
 * Endpoint constants, several of them templates whose %s placeholders are filled by String.format.
 * The number of arguments must match the placeholders: too few throws
 * MissingFormatArgumentException, and extra ones are ignored.
 */
package com.prilatec.sdk.defined;

public class ApiUrl {
	public static final String ADOP_URL = "https://adnetwork.example";
    public static final String APPINFO_AC = "https://appinfo.adnetwork.example/app_collect.php";
	/**
	 * Fourteen placeholders here and in DSP_C, two in each LOG2 template and four in COMPASS_MS.
	 * String.format does no URL encoding, so callers must encode values themselves.
	 */
	public static final String ATOMV_IMPV   = "https://videolog.adnetwork.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s";
    public static final String DSP_C		= "https://dsp.adnetwork.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s";
	public static final String LOG2_IMP		= "https://log2.adnetwork.example/compass/imp?z=%s&a=%s&adver_type=compass";
	public static final String LOG2_RES		= "https://log2.adnetwork.example/compass/res?z=%s&a=%s&adver_type=compass";
	public static final String PRIVACY_URL = "https://mediation.example/privacy_policy.html";
    public static final String COMPASS_MS = "https://compass.adnetwork.example/serving/ms.php?area_idx=%s&id=%s&ct=%s&ai=%s";
    public static final String INSIGHT_URL = "https://insight.adnetwork.example/label";
}
