/*
 * Drives the OneStore billing path through NOneBillingSDK_Impl and checks, after each step, which
 * native listener call reached the game last. The steps must run in order. Initialize and an idle
 * main looper come first. A purchase is recorded in BillingStore before launchBilling. The owned
 * query must see that purchase, and consume takes its order id. Each result is read with reached,
 * which idles the main looper and checks the last recorded native call.
 */
package com.beldalor.nativesdk.Impl;

import static com.beldalor.nativesdk.natives.PlayBillingJobTest.reached;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billingstore.BillingStore;
import com.epicgames.ue4.GameActivity;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseData;
import nativehost.NativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ONE store as the game calls NOneBillingSDK_Impl over JNI: each result reaches the game through the OneStore* listeners. */
@RunWith(RobolectricTestRunner.class)
public class OneStoreJobTest {

    @Test
    @SuppressWarnings("unchecked")
    public void productsPurchaseOwnedAndConsumeReachTheGame() throws IOException {
        NativeHost.load();
        GameActivity game = GameGlueJobTest.startGame();
        NOneBillingSDK_Impl.initialize(game);
        // Runs the work that initialize posted to the main looper, so it has finished before the
        // first request.
        shadowOf(Looper.getMainLooper()).idle();

        // Only gold_1000 is known, so the answer is code 0 with one detail: the unknown id is
        // dropped and the query does not fail.
        NOneBillingSDK_Impl.getInstance().getSkuList(new ArrayList<>(Arrays.asList("gold_1000", "unknown")));
        List<Object> products = reached("OneStoreQueryProductListener.onOneStoreQueryProductListenerNative");
        List<ProductDetail> details = (List<ProductDetail>) products.get(1);
        assertEquals(Arrays.asList(0, 1, "gold_1000"), Arrays.asList(products.get(0), details.size(), details.get(0).getProductId()));

        // Without this recorded purchase the flow does not complete; for the same product
        // UnpaidBillingTest gets code 2 and a null purchase.
        BillingStore.recordPurchase(game, BillingStore.ONE_STORE, "gold_1000");
        NOneBillingSDK_Impl.getInstance().launchBilling("gold_1000");
        List<Object> bought = reached("OneStorePurchaseFlowListener.onOneStorePurchaseFlowListenerNative");
        PurchaseData purchase = (PurchaseData) bought.get(1);
        assertEquals(Arrays.asList(0, "gold_1000", game.getPackageName()),
                Arrays.asList(bought.get(0), purchase.getProductId(), purchase.getPackageName()));

        // getRemainPurchase is static, unlike the other calls, and answers through the
        // query-purchase listener.
        NOneBillingSDK_Impl.getRemainPurchase();
        List<Object> owned = reached("OneStoreQueryPurchaseListener.onOneStoreQueryPurchaseListenerNative");
        assertEquals(Arrays.asList(0, purchase.getPurchaseId()),
                Arrays.asList(owned.get(0), ((List<PurchaseData>) owned.get(1)).get(0).getPurchaseId()));

        // the game consumes by order id; one that matches no purchase gets no answer
        int before = NativeHost.calls().size();
        NOneBillingSDK_Impl.getInstance().consume("no-such-order");
        // The idle gives any answer for the unknown order time to arrive, so an unchanged call
        // count means none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, NativeHost.calls().size());
        NOneBillingSDK_Impl.getInstance().consume(purchase.getOrderId());
        List<Object> consumed = reached("OneStoreConsumeListener.onOneStoreConsumeListenerNative");
        assertEquals(Arrays.asList(0, purchase.getOrderId()), Arrays.asList(consumed.get(0), ((PurchaseData) consumed.get(1)).getOrderId()));
        // After the consume the same query answers code 0 with an empty list, so the consumed
        // purchase is no longer owned.
        NOneBillingSDK_Impl.getRemainPurchase();
        assertEquals(Arrays.asList(0, Collections.emptyList()), reached("OneStoreQueryPurchaseListener.onOneStoreQueryPurchaseListenerNative"));
    }
}
