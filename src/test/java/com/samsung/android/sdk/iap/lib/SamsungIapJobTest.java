/*
 * Drives SamsungIAPWrapper as the game's native code would. NativeHost records each JNI callback,
 * and PlayBillingJobTest.reached returns the arguments a named callback got. initialize loads the
 * native host, then hands the wrapper the game's activity. setOperationMode picks the store's
 * behavior per test: 1 and 0 answer, and -1 refuses every request. A purchase is recorded with
 * BillingStore.recordPurchase before startPayment.
 */
package com.samsung.android.sdk.iap.lib;

import static com.beldalor.nativesdk.natives.PlayBillingJobTest.reached;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import billingstore.BillingStore;
import nativehost.NativeHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Samsung in-app purchase as the game calls SamsungIAPWrapper over JNI: each result reaches the game as JSON. */
@RunWith(RobolectricTestRunner.class)
public class SamsungIapJobTest {
    private Activity game;

    @Before
    public void initialize() throws IOException {
        NativeHost.load();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SamsungIAPWrapper.initialize(game);
    }

    /** The results that reached the game by this method: status 1 with no message, and the JSON array's product ids. */
    private static List<Object> products(String method) throws JSONException {
        List<Object> call = reached("SamsungIAPWrapper." + method);
        // Every result has three arguments: status, message and a JSON array string. Status 1 with
        // an empty message is success, and the array's productId values are returned in their
        // order.
        assertEquals(Arrays.asList(1, ""), call.subList(0, 2));
        JSONArray results = new JSONArray((String) call.get(2));
        Object[] ids = new Object[results.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = results.getJSONObject(i).getString("productId");
        }
        return Arrays.asList(ids);
    }

    @Test
    public void productsPaymentOwnedAndConsumeReachTheGame() throws JSONException {
        SamsungIAPWrapper.setOperationMode(1);
        SamsungIAPWrapper.getProductList("item");
        assertEquals(Arrays.asList("crystal_60", "crystal_330"), products("nativeOnGetProducts"));

        BillingStore.recordPurchase(game, BillingStore.SAMSUNG, "crystal_60");
        // The game's order string comes back in the purchase JSON as developerPayload, beside the
        // productId.
        SamsungIAPWrapper.startPayment("crystal_60", "order-of-the-game", false);
        List<Object> paid = reached("SamsungIAPWrapper.nativeOnPayment");
        JSONObject purchase = new JSONObject((String) paid.get(2));
        assertEquals(Arrays.asList(1, "", "crystal_60", "order-of-the-game"),
                Arrays.asList(paid.get(0), paid.get(1), purchase.getString("productId"), purchase.getString("developerPayload")));

        SamsungIAPWrapper.getOwnedProducts("all");
        assertEquals(Arrays.asList("crystal_60"), products("nativeOnGetOwnedProducts"));
        // Consuming by purchaseId reports the consumed item. After that, an owned query for item
        // returns an empty array.
        SamsungIAPWrapper.consumePurchasedItems(purchase.getString("purchaseId"));
        assertEquals(Arrays.asList("crystal_60"), products("nativeOnConsumePurchasedItems"));
        SamsungIAPWrapper.getOwnedProducts("item");
        assertEquals(Arrays.asList(), products("nativeOnGetOwnedProducts"));
    }

    @Test
    public void anUnknownTypeListsAllAndARefusedConsumeFails() throws JSONException {
        SamsungIAPWrapper.setOperationMode(0);
        SamsungIAPWrapper.getProductList("coins");
        // An unknown type such as coins lists all three products, where item listed two.
        assertEquals(Arrays.asList("crystal_60", "crystal_330", "vip_month"), products("nativeOnGetProducts"));

        // the store refuses every request: the consume step reports its own error
        SamsungIAPWrapper.setOperationMode(-1);
        // The refused consume reports -1, the iap_request_failed string, and an empty third
        // argument in place of a JSON array.
        SamsungIAPWrapper.consumePurchasedItems("any");
        assertEquals(Arrays.asList(-1, game.getString(R.string.iap_request_failed), ""),
                reached("SamsungIAPWrapper.nativeOnConsumePurchasedItems"));
    }
}
