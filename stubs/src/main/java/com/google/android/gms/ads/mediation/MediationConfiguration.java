// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.mediation;

/** The settings of one ad unit that an adapter serves; the project reads none of them. */
public class MediationConfiguration {
}
