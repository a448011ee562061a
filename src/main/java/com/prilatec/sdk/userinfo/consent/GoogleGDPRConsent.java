/*
 * Wraps the User Messaging Platform consent flow for one activity. It keeps the
 * ConsentInformation, a request-parameter builder, optional debug settings, the last loaded
 * ConsentForm, and one GoogleGDPRListener that receives every outcome. The usual order is to set a
 * listener, optionally call setDebug, then call requestConsentInfoUpdate, loadForm and showForm;
 * each asynchronous result goes to whichever listener is set at that moment. The listener is
 * either supplied by the caller or built here to forward events to Unity messages or native
 * callbacks. After a form is dismissed, a decline is written to the local Consent store when the
 * platform reports consent obtained but no local answer exists.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class GoogleGDPRConsent {
    /**
     * Only getInstance uses this shared instance; the public constructor makes independent
     * instances with their own form and listener.
     */
    private static GoogleGDPRConsent sharedInstance = null;
    Activity mActivity;
    Context mContext;
    ConsentInformation mConsentInformation;
    ConsentDebugSettings debugSettings;
    ConsentForm mConsentForm;
    GoogleGDPRListener mListener;
    ConsentRequestParameters.Builder mParams;

    public GoogleGDPRConsent(Activity _activity){
        this.mActivity = _activity;
        mContext = _activity.getApplicationContext();
        mParams = new ConsentRequestParameters.Builder();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(mContext);
    }

    public static GoogleGDPRConsent getInstance(Activity _activity){
        // The first activity passed is kept for the life of the process, and later calls ignore
        // their argument.
        if(sharedInstance == null)
            sharedInstance = new GoogleGDPRConsent(_activity);

        return  sharedInstance;
    }

    private void setListenerForUnity(){
        // Forwards events to the Unity object named in each UnitySendMessage call, sending an
        // empty string for the two success events.
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if(formError == null){
                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed", "FormError Instance is Null");

                }else {

                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

                    // If no local choice was saved yet, store a decline.
                    if(ConsentStatus.OBTAINED == getConsentStatus() ){
                        Consent consent = new Consent(mContext);
                        if( !consent.isConsentObtain() ) {
                            consent.setGdprConsent(false);
                        }
                    }
                }
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadSuccess", "");

            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateSuccess", "");
            }
        };
    }


    /**
     * This is the numbering getConsentStatus returns, and the dismissal handlers compare against
     * its OBTAINED value.
     */
    public interface ConsentStatus {
        /** The initial {@link ConsentStatus}. */
        int UNKNOWN = 0;
        /** Consent is required to be collected in the user's region. */
        int REQUIRED = 1;

        /** Consent is not required in the user's region. */
        int NOT_REQUIRED = 2;

        /** Consent has been obtained from the user. */
        int OBTAINED = 3;
    }



    // Maps the platform's status values onto this class's ConsentStatus numbering.
    public int getConsentStatus(){
        // Because it starts from the platform's UNKNOWN, a missing ConsentInformation returns that
        // value as is.
        int status = com.google.android.ump.ConsentInformation.ConsentStatus.UNKNOWN;
        if(mConsentInformation != null) status = mConsentInformation.getConsentStatus();

        // Only NOT_REQUIRED and REQUIRED are translated; any other value, OBTAINED included, is
        // returned exactly as the platform gives it.
        if(status == com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED ){
            status = ConsentStatus.NOT_REQUIRED;
        }else if(status == com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED ){
            status = ConsentStatus.REQUIRED;
        }
        return status;
    }

    public boolean isConsentFormAvailable(){
        boolean isAvailable = false;
        if(mConsentInformation != null) isAvailable = mConsentInformation.isConsentFormAvailable();
        return isAvailable;
    }

    public void loadForm(){

        // Loading is posted to the UI thread, and both outcomes call mListener directly, so a
        // listener must be set before this is called.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                        mContext, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm) {
                                // Kept for showForm, which has no other way to get a form; a later
                                // successful load replaces it.
                                mConsentForm = consentForm;
                                mListener.onConsentFormLoadSuccess();
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(@NonNull FormError formError) {
                                mListener.onConsentFormLoadFailure(formError);
                            }
                        });
            }
        });
    }

    public void requestConsentInfoUpdate(){
        // mParams is reused across calls, so debug settings once applied stay on the builder for
        // all later requests.
        if(debugSettings != null) mParams.setConsentDebugSettings(debugSettings);

        // Takes the activity rather than the application context, and the result arrives
        // asynchronously at mListener.
        mConsentInformation.requestConsentInfoUpdate(mActivity, mParams.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener(){
                    @Override
                    public void onConsentInfoUpdateSuccess() { mListener.onConsentInfoUpdateSuccess();}

                }, new  ConsentInformation.OnConsentInfoUpdateFailureListener(){
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        mListener.onConsentInfoUpdateFailure(formError);
                    }
                });

    }

    public void reset(){
        // Clears only the platform's consent state; the answer kept by Consent is not touched.
        if(mConsentInformation != null) mConsentInformation.reset();
    }

    public void setDebug(String testDeviceId, boolean isTestEurope){

        // These settings take effect only on the next requestConsentInfoUpdate, which copies them
        // into mParams.
        ConsentDebugSettings.Builder builder =  new ConsentDebugSettings.Builder(mContext).addTestDeviceHashedId(testDeviceId);

        // isTestEurope picks a simulated EEA or non-EEA geography for the test device.
        if(isTestEurope){
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }else{
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }
        debugSettings = builder.build();
    }

    public void setListener(GoogleGDPRListener _listener){
        mListener = _listener;
    }

    /**
     * Routes every event to the native callbacks below, and a null dismissal error becomes the
     * text "Form closed".
     */
    public void setListenerForCpp(){
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if(formError == null){
                    onConsentFormDismissedCb("Form closed");

                }else {

                    onConsentFormDismissedCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

                    // If no local choice was saved yet, store a decline.
                    if(ConsentStatus.OBTAINED == getConsentStatus() ){
                        Consent consent = new Consent(mContext);
                        if( !consent.isConsentObtain() ) {
                            consent.setGdprConsent(false);
                        }
                    }
                }
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                onConsentFormLoadFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                onConsentFormLoadSuccessCb();

            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                onConsentInfoUpdateFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                onConsentInfoUpdateSuccessCb();

            }
        };
    }

    public void showForm(){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mConsentForm is assigned only by a successful loadForm, so this must come after
                // one.
                mConsentForm.show(mActivity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed( @Nullable FormError formError) {
                                // On an error the listener alone decides what to do. On a clean
                                // dismissal the decline fallback is applied here, because the
                                // listeners built in this document apply it only when an error is
                                // present.
                                if(formError != null) {
                                    mListener.onConsentFormDismissed(formError);
                                } else {
                                    mListener.onConsentFormDismissed(null);
                                    // If no local choice was saved yet, store a decline.
                                    if(ConsentStatus.OBTAINED == getConsentStatus() ){
                                        Consent consent = new Consent(mContext);
                                        if( !consent.isConsentObtain() ) {
                                            consent.setGdprConsent(false);
                                        }
                                    }
                                }
                            }
                });
            }
        });
    }

    /**
     * Implemented in native code; the setListenerForCpp events fail with UnsatisfiedLinkError
     * unless the native library providing these methods has been loaded.
     */
    private native void onConsentFormDismissedCb(String message);
    private native void onConsentFormLoadFailureCb(String message);
    private native void onConsentFormLoadSuccessCb();
    private native void onConsentInfoUpdateFailureCb(String message);
    private native void onConsentInfoUpdateSuccessCb();


}
