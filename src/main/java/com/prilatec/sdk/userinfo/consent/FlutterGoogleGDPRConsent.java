/*
 * Exposes a GoogleGDPRConsent to Flutter code over one MethodChannel. Calls from Dart are
 * dispatched by method name to the matching wrapper method, and consent events go back to Dart as
 * invokeMethod calls on the same channel. It creates its own GoogleGDPRConsent rather than the
 * shared one from getInstance. initChannel must run before any consent event arrives. setListener
 * must run before requestConsentInfoUpdate or loadForm, because the wrapped object calls its
 * listener without a null check and the listener here writes to mChannel.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.LogUtil;
import com.google.android.ump.FormError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterGoogleGDPRConsent {

    private Activity activity;
    private GoogleGDPRConsent googleGDPRConsent;
    private MethodChannel mChannel ;
    public final String channelNm = "com.bidmad.sdk.GoogleGDPR/Flutter";

    public FlutterGoogleGDPRConsent(Activity activity){

        this.activity = activity;
        this.googleGDPRConsent = new GoogleGDPRConsent(activity);

    }



    public int getConsentStatus() { return googleGDPRConsent.getConsentStatus(); }
    public void initChannel(BinaryMessenger messenger){
        // A second registration is ignored, so a later messenger never replaces the first channel.
        if(mChannel != null) return;
        mChannel = new MethodChannel(messenger, channelNm);
        mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                LogUtil.write_Log("FlutterReward", "call.method = " + call.method );
                switch(call.method) {
                    case "requestConsentInfoUpdate":
                        requestConsentInfoUpdate();
                        // Success is reported at once with null; the real outcome of the request
                        // arrives later through the listener callbacks.
                        result.success(null);
                        break;

                    case "getConsentStatus":
                        result.success(getConsentStatus());
                        break;

                    case "setListener":
                        setListener();
                        result.success(null);
                        break;

                    case "showForm":
                        showForm();
                        result.success(null);
                        break;

                    case "reset":
                        reset();
                        result.success(null);
                        break;
                    case "setDebug":
                        // Both arguments must be present, because the Boolean is unboxed into
                        // setDebug's boolean parameter and a missing isTestEurope throws a
                        // NullPointerException.
                        setDebug( (String) call.argument("testDeviceId"), (Boolean) call.argument("isTestEurope") );
                        result.success(null);
                        break;
                    case "loadForm":
                        loadForm();
                        result.success(null);
                        break;
                    case "isConsentFormAvailable":
                        result.success(isConsentFormAvailable());
                        break;
                    default:
                        result.notImplemented();
                        break;

                }
            }
        });
    }

    public boolean isConsentFormAvailable(){
        if(googleGDPRConsent != null) return googleGDPRConsent.isConsentFormAvailable();

        return false;
    }

    public void loadForm(){
        if(googleGDPRConsent != null) googleGDPRConsent.loadForm();
    }

    public void requestConsentInfoUpdate(){
        if(googleGDPRConsent != null) googleGDPRConsent.requestConsentInfoUpdate();

    }

    public void reset(){
        if(googleGDPRConsent != null) googleGDPRConsent.reset();
    }
    public void setDebug(String testDeviceId, boolean isTestEurope){
        if(googleGDPRConsent != null) googleGDPRConsent.setDebug(testDeviceId  , isTestEurope );
    }

    public void setListener(){
        // Each event is forwarded as a channel call of the same name, and error events carry a
        // text holding the FormError message and code.
        if(googleGDPRConsent != null) googleGDPRConsent.setListener(new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                // A null error is reported with a fixed text and no stored choice changes here,
                // since GoogleGDPRConsent.showForm applies the decline fallback itself in that
                // case.
                if(formError == null){
                    mChannel.invokeMethod("onConsentFormDismissed", "FormError Instance is Null");

                }else {

                    mChannel.invokeMethod("onConsentFormDismissed","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

                    // If no local choice was saved yet, store a decline.
                    if(GoogleGDPRConsent.ConsentStatus.OBTAINED == getConsentStatus() ){
                        // With platform consent already obtained but no local answer, a decline is
                        // written. For example, a status of OBTAINED with nothing stored makes
                        // isConsentObtain false, so 0 is stored.
                        Consent consent = new Consent(activity.getApplicationContext());
                        if( !consent.isConsentObtain() ) {
                            consent.setGdprConsent(false);
                        }
                    }
                }
            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                mChannel.invokeMethod("onConsentFormLoadFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                mChannel.invokeMethod("onConsentFormLoadSuccess",null);

            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                mChannel.invokeMethod("onConsentInfoUpdateFailure","Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                mChannel.invokeMethod("onConsentInfoUpdateSuccess",null);
            }
        });
    }

    public void showForm(){
        if(googleGDPRConsent != null) googleGDPRConsent.showForm();

    }
}
