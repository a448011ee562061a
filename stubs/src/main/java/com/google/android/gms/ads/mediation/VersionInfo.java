// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.mediation;

/** An adapter's or its network SDK's version; the project builds none. */
public class VersionInfo {
}
