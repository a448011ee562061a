// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * The SDK: connect with an SDK key (empty, or containing "nofill", fails), placements, and the
 * user's virtual currency, a balance that shown offers raise and spending lowers, never below zero.
 * Results reach the listeners on the main looper.
 */
public class Tapjoy {
    private static boolean connected;
    private static String currencyName = "currency";
    /**
     * Held only in this process's memory, starting at zero on each run, whereas Tapjoy-managed
     * currency keeps the balance on Tapjoy's servers.
     */
    private static int balance;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        boolean valid = sdkKey != null && !sdkKey.isEmpty() && !sdkKey.contains("nofill");
        post(() -> {
            connected = valid;
            if (valid) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Content shows over the Activity that the app hands over; here nothing is drawn. */
    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /** No session is tracked here. */
    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> {
            if (connected) {
                listener.onGetCurrencyBalanceResponse(currencyName, balance);
            } else {
                listener.onGetCurrencyBalanceResponseFailure("not connected");
            }
        });
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            if (!connected) {
                listener.onSpendCurrencyResponseFailure("not connected");
            } else if (amount < 0 || amount > balance) {
                listener.onSpendCurrencyResponseFailure("Balance too low: " + balance + " " + currencyName + ", asked " + amount);
            } else {
                balance -= amount;
                listener.onSpendCurrencyResponse(currencyName, balance);
            }
        });
    }

    static void credit(String currency, int amount) {
        currencyName = currency;
        balance += amount;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
