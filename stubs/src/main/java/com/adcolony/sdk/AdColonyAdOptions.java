// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

/** Ad options of a request. */
public class AdColonyAdOptions {
}
