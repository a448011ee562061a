/* Stand-in for the game engine's native side (Cocos2d-x, Unreal, the game's C++), which can't be had here: only the members this project calls. */
/* Every `native` method the project declares; each hands its name and arguments to nativehost.NativeHost.record. */
#include <jni.h>

/* Up to three arguments, boxed already, to NativeHost.record(String, Object[]). FindClass runs on every
   call: inside a native method it uses the declaring class's loader, the one that loaded the recorder too. */
static void record(JNIEnv *env, const char *method, int n, jobject a, jobject b, jobject c) {
    jobject all[3] = {a, b, c};
    jclass host = (*env)->FindClass(env, "nativehost/NativeHost");
    if (host == NULL) {
        return; /* the pending NoClassDefFoundError is thrown on return */
    }
    jmethodID rec = (*env)->GetStaticMethodID(env, host, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, args, i, all[i]);
    }
    (*env)->CallStaticVoidMethod(env, host, rec, (*env)->NewStringUTF(env, method), args);
}

static jobject box_int(JNIEnv *env, jint value) {
    jclass type = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(I)Ljava/lang/Integer;"), value);
}

static jobject box_long(JNIEnv *env, jlong value) {
    jclass type = (*env)->FindClass(env, "java/lang/Long");
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(J)Ljava/lang/Long;"), value);
}

/* Java_<package>_<class>_<method>, recorded as "<class>.<method>"; self is the object, or the class of a static method */
#define SYMBOL(pkg, cls, m) JNIEXPORT void JNICALL Java_##pkg##_##cls##_##m
#define NONE(pkg, cls, m) SYMBOL(pkg, cls, m)(JNIEnv *env, jobject self) { record(env, #cls "." #m, 0, NULL, NULL, NULL); }
#define STR(pkg, cls, m) SYMBOL(pkg, cls, m)(JNIEnv *env, jobject self, jstring a) { record(env, #cls "." #m, 1, a, NULL, NULL); }
#define STR_STR(pkg, cls, m) SYMBOL(pkg, cls, m)(JNIEnv *env, jobject self, jstring a, jstring b) { record(env, #cls "." #m, 2, a, b, NULL); }
#define INT_OBJ(pkg, cls, m) SYMBOL(pkg, cls, m)(JNIEnv *env, jobject self, jint a, jobject b) { record(env, #cls "." #m, 2, box_int(env, a), b, NULL); }
#define INT_STR_STR(pkg, cls, m) SYMBOL(pkg, cls, m)(JNIEnv *env, jobject self, jint a, jstring b, jstring c) { record(env, #cls "." #m, 3, box_int(env, a), b, c); }

/* Cocos2d-x bridges: (String zoneId) */
#define COCOS_ADVIEW ad_helper_openbidding_adview
STR(COCOS_ADVIEW, Cocos2dxAdView, onLoadAdCb)
STR(COCOS_ADVIEW, Cocos2dxAdView, onFailedAdCb)
STR(COCOS_ADVIEW, Cocos2dxAdView, onClickAdCb)
#define INTERSTITIAL ad_helper_openbidding_interstitial
STR(INTERSTITIAL, Cocos2dxInterstitial, onLoadAdCb)
STR(INTERSTITIAL, Cocos2dxInterstitial, onShowAdCb)
STR(INTERSTITIAL, Cocos2dxInterstitial, onCloseAdCb)
STR(INTERSTITIAL, Cocos2dxInterstitial, onFailedAdCb)
#define REWARD ad_helper_openbidding_reward
STR(REWARD, Cocos2dxReward, onLoadAdCb)
STR(REWARD, Cocos2dxReward, onShowAdCb)
STR(REWARD, Cocos2dxReward, onCloseAdCb)
STR(REWARD, Cocos2dxReward, onCompleteAdCb)
STR(REWARD, Cocos2dxReward, onSkippedAdCb)
STR(REWARD, Cocos2dxReward, onFailedAdCb)

/* Unreal bridges: (String zoneId, String unrealId) */
STR_STR(INTERSTITIAL, UnrealInterstitial, onLoadAdCb)
STR_STR(INTERSTITIAL, UnrealInterstitial, onShowAdCb)
STR_STR(INTERSTITIAL, UnrealInterstitial, onCloseAdCb)
STR_STR(INTERSTITIAL, UnrealInterstitial, onFailedAdCb)
STR_STR(REWARD, UnrealReward, onLoadAdCb)
STR_STR(REWARD, UnrealReward, onShowAdCb)
STR_STR(REWARD, UnrealReward, onCloseAdCb)
STR_STR(REWARD, UnrealReward, onCompleteAdCb)
STR_STR(REWARD, UnrealReward, onSkippedAdCb)
STR_STR(REWARD, UnrealReward, onFailedAdCb)

/* Google's consent form, the C++ listener */
#define CONSENT com_prilatec_sdk_userinfo_consent
NONE(CONSENT, GoogleGDPRConsent, onConsentInfoUpdateSuccessCb)
STR(CONSENT, GoogleGDPRConsent, onConsentInfoUpdateFailureCb)
NONE(CONSENT, GoogleGDPRConsent, onConsentFormLoadSuccessCb)
STR(CONSENT, GoogleGDPRConsent, onConsentFormLoadFailureCb)
STR(CONSENT, GoogleGDPRConsent, onConsentFormDismissedCb)

/* billing: Play Billing and ONE store listeners (int code, a list, a purchase or a token) */
#define NATIVES com_beldalor_nativesdk_natives
INT_OBJ(NATIVES, PurchasesUpdatedListener, onPurchasesUpdatedListenerNative)
INT_OBJ(NATIVES, PurchasesResponseListener, onPurchasesResponseListenerNative)
INT_OBJ(NATIVES, SkuDetailsResponseListener, onSkuDetailsResponseListenerNative)
INT_OBJ(NATIVES, ConsumeResponseListener, onConsumeResponseListenerNative)
INT_OBJ(NATIVES, OneStoreQueryProductListener, onOneStoreQueryProductListenerNative)
INT_OBJ(NATIVES, OneStoreQueryPurchaseListener, onOneStoreQueryPurchaseListenerNative)
INT_OBJ(NATIVES, OneStorePurchaseFlowListener, onOneStorePurchaseFlowListenerNative)
INT_OBJ(NATIVES, OneStoreConsumeListener, onOneStoreConsumeListenerNative)

/* Samsung in-app purchase: (int status, String msg, String results as JSON) */
#define SAMSUNG com_samsung_android_sdk_iap_lib
INT_STR_STR(SAMSUNG, SamsungIAPWrapper, nativeOnGetProducts)
INT_STR_STR(SAMSUNG, SamsungIAPWrapper, nativeOnGetOwnedProducts)
INT_STR_STR(SAMSUNG, SamsungIAPWrapper, nativeOnPayment)
INT_STR_STR(SAMSUNG, SamsungIAPWrapper, nativeOnConsumePurchasedItems)

/* patch download; "_" in NPatchDownload_Impl is "_1" in a JNI symbol */
JNIEXPORT void JNICALL Java_com_beldalor_nativesdk_Impl_NPatchDownload_1Impl_onStartDownloadCall(JNIEnv *env, jclass self, jstring url, jstring path, jlong size) {
    record(env, "NPatchDownload_Impl.onStartDownloadCall", 3, url, path, box_long(env, size));
}

JNIEXPORT void JNICALL Java_com_beldalor_nativesdk_Impl_NPatchDownload_1Impl_onDownloadComplete(JNIEnv *env, jclass self) {
    record(env, "NPatchDownload_Impl.onDownloadComplete", 0, NULL, NULL, NULL);
}
