/*
 * Turns the consent state stored by Consent into network SDK settings. There is one method per
 * network, and each takes that network's config builder and returns it.
 */
package com.prilatec.adapter.fnc.consent;

import android.content.Context;

import com.prilatec.sdk.userinfo.consent.Consent;
import com.bytedance.sdk.openadsdk.TTAdConfig;

/**
 * Pushes the consent state stored by Consent into the fnc networks' SDK settings. When no consent
 * has been obtained, the network is told nothing and keeps its own default.
 */
public class GDPRSettings {

    private Context mContext;

    public GDPRSettings(Context context) {
        this.mContext = context;
    }

    /** Sets Pangle's GDPR flag on the config builder (1: consent given, 0: refused) and returns it. */
    public TTAdConfig.Builder setPangleAds(TTAdConfig.Builder builder) {
        // A Consent is built on every call from the kept context, rather than held as a field.
        Consent consent = new Consent(mContext);

        // Without obtained consent setGDPR is never called, and the builder is returned untouched.
        if(consent.isConsentObtain()) {
            builder.setGDPR(consent.getGdprConsent() == Consent.GDPRConsentStatus.YES ? 1 : 0);
        }
        return builder;
    }
}
