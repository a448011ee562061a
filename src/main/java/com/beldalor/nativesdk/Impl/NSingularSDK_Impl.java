package com.beldalor.nativesdk.Impl;

/**
 * Every method here is an empty stub; calls have no effect.
 */
public class NSingularSDK_Impl {

    public static void callEvent(String eventName){
        //TODO추가
    }

    public static void callEventWithArgument(String eventName, String argName, String argValue){
        //TODO추가
    }

    public static void setCustomUserId(String customUserId){
        //TODO추가
    }

    // Revenue Event을 보낼때
    public static void revenueEvent(String currency, float revenue){
        //TODO추가
    }
    // Revenue Event의 상품정보를 추가하여 보낼때
    public static void revenueEventDetail(String currency, float revenue, String productId, String receipt, String secret, int quantity, float price){
        //TODO추가
    }
}
