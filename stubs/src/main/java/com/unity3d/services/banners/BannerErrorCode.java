// Stand-in for Unity Ads, which can't be had here: only the members this project calls.
package com.unity3d.services.banners;

public enum BannerErrorCode { NO_FILL, NATIVE_ERROR }
