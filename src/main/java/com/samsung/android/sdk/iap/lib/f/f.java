package com.samsung.android.sdk.iap.lib.f;

/**
 * Marker interface holding no attributes.
 */
public abstract interface f 
{
}
