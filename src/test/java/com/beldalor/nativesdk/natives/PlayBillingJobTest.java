/*
 * Drives Play Billing as the game would. A BillingClient is built with PurchasesUpdatedListener,
 * and the query, owned and consume listeners each hand their result to the game as a native call.
 * reached and client are shared with the other billing tests, which import them. The test runs
 * products, purchase, owned query, consume and a second owned query in that order, since each step
 * uses the result of the one before.
 */
package com.beldalor.nativesdk.natives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import billingstore.BillingStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import nativehost.NativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Play Billing as the game drives it over JNI: its BillingClient calls back into these listeners, which hand each result to the game. */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingJobTest {

    /** Runs the main looper; the last call that reached the game must be this one: its arguments. */
    public static List<Object> reached(String method) {
        // Idling first runs the callbacks that the billing calls posted to the main looper, so the
        // native call being checked has already been made.
        shadowOf(Looper.getMainLooper()).idle();
        List<NativeHost.Call> calls = NativeHost.calls();
        // Only the last call is checked, so a test must call this after each step before starting
        // the next, or an earlier result goes unseen.
        assertEquals(method, calls.get(calls.size() - 1).method);
        return calls.get(calls.size() - 1).args;
    }

    /** The game's part: a BillingClient that hands purchases to the game's listener. */
    public static BillingClient client(Activity game) {
        return BillingClient.newBuilder(game).setListener(new PurchasesUpdatedListener()).enablePendingPurchases().build();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productsPurchaseOwnedAndConsumeReachTheGame() throws IOException {
        NativeHost.load();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClient client = client(game);

        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("gems_100", "unknown"))
                .setType(BillingClient.SkuType.INAPP).build(), new SkuDetailsResponseListener());
        List<Object> products = reached("SkuDetailsResponseListener.onSkuDetailsResponseListenerNative");
        List<SkuDetails> details = (List<SkuDetails>) products.get(1);
        // The unknown id is dropped, so the list holds one entry and the response code is still 0.
        assertEquals(Arrays.asList(0, 1, "gems_100", "$0.99"),
                Arrays.asList(products.get(0), details.size(), details.get(0).getSku(), details.get(0).getPrice()));

        // The purchase is recorded before the flow starts; without it the same flow answers
        // USER_CANCELED, as UnpaidBillingTest shows.
        BillingStore.recordPurchase(game, BillingStore.PLAY, "gems_100");
        client.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
        List<Object> bought = reached("PurchasesUpdatedListener.onPurchasesUpdatedListenerNative");
        Purchase purchase = ((List<Purchase>) bought.get(1)).get(0);
        assertEquals(Arrays.asList(0, Collections.singletonList("gems_100")), Arrays.asList(bought.get(0), purchase.getSkus()));

        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener());
        List<Object> owned = reached("PurchasesResponseListener.onPurchasesResponseListenerNative");
        // The owned query returns the purchase with the same token, the key that consumeAsync
        // takes next.
        assertEquals(Arrays.asList(0, purchase.getPurchaseToken()),
                Arrays.asList(owned.get(0), ((List<Purchase>) owned.get(1)).get(0).getPurchaseToken()));

        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener());
        assertEquals(Arrays.asList(0, purchase.getPurchaseToken()), reached("ConsumeResponseListener.onConsumeResponseListenerNative"));
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener());
        // After the consume the owned query returns an empty list, so consuming removed the
        // purchase from what is owned.
        assertEquals(Arrays.asList(0, Collections.emptyList()), reached("PurchasesResponseListener.onPurchasesResponseListenerNative"));
    }
}
