/*
 * Copies the stored GDPR consent from Consent into one ad network SDK per method. Each method
 * builds a fresh Consent from the saved context and acts only when consent has been obtained: a
 * YES status becomes true or opted-in, and any other status becomes false or opted-out. When
 * consent has not been obtained, no consent value is set. setInMobi writes into the caller's JSON
 * object instead of calling an SDK.
 */
package com.prilatec.adapter.fc.consent;

import android.content.Context;

import com.prilatec.sdk.userinfo.consent.Consent;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPRSettings {

    private Context mContext;

    public GDPRSettings(Context context) {
        this.mContext = context;
    }

    public void setUnityAds() {
        Consent consent = new Consent(mContext);
        MetaData consentMeta = new MetaData(mContext);

        if(consent.isConsentObtain()) {

            if(consent.getGdprConsent() == Consent.GDPRConsentStatus.YES){
                consentMeta.set("gdpr.consent", true);
            }else{
                consentMeta.set("gdpr.consent", false);
            }
        }

        // The commit runs even when consent was not obtained, so it then commits metadata without
        // a gdpr.consent key.
        consentMeta.commit();
    }

    public AppLovinPrivacySettings setApplovin() {
        Consent consent = new Consent(mContext);
        AppLovinPrivacySettings privacySettings = new AppLovinPrivacySettings();

        if(consent.isConsentObtain()) {

            if(consent.getGdprConsent() == Consent.GDPRConsentStatus.YES){
                // The consent goes through a static call taking the context; the instance returned
                // below carries no consent of its own.
                AppLovinPrivacySettings.setHasUserConsent( true, mContext );
            }else{
                AppLovinPrivacySettings.setHasUserConsent( false, mContext );
            }
        }

        return privacySettings;
    }

    public void setIronSourceAds() {
        Consent consent = new Consent(mContext);

        if(consent.isConsentObtain()) {

            // 사용자가 개인 맞춤형 광고를 수락한 경우
            if(consent.getGdprConsent() == Consent.GDPRConsentStatus.YES){
                IronSource.setConsent(true);
            }else{
                IronSource.setConsent(false);
            }
        }
    }

    public void setVungleAds() {
        Consent consent = new Consent(mContext);

        if(consent.isConsentObtain()) {
            // 사용자가 개인 맞춤형 광고를 수락한 경우.
            if(consent.getGdprConsent() == Consent.GDPRConsentStatus.YES){
                // The consent status is set through a static SDK call, so it applies process-wide,
                // not per banner.
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            }else{
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }
        }
    }

    /** Puts the stored consent into InMobi's init object (true: consent given, false: refused). */
    public void setInMobi(JSONObject consentObject) throws JSONException {
        Consent consent = new Consent(mContext);

        if(consent.isConsentObtain()) {
            // When consent has not been obtained, the key is left out of the object. A
            // JSONException from put goes to the caller.
            consentObject.put("gdpr_consent_available", consent.getGdprConsent() == Consent.GDPRConsentStatus.YES);
        }
    }
}
