/*
 * Runs a payment on each of the three store paths with no purchase recorded first, and checks each
 * answer that reaches the game. Play Billing answers USER_CANCELED with no purchases. OneStore
 * answers code 2 with a null purchase, then an empty owned list. SamsungIAPWrapper answers -1 with
 * a message naming the product, then an empty owned list. All three run in one test on one game
 * activity, so reached must be called after each step, since it reads only the latest native call.
 */
package com.beldalor.nativesdk;

import static com.beldalor.nativesdk.natives.PlayBillingJobTest.reached;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.beldalor.nativesdk.Impl.GameGlueJobTest;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;
import com.beldalor.nativesdk.natives.PlayBillingJobTest;
import com.beldalor.nativesdk.natives.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClient;
import com.epicgames.ue4.GameActivity;
import com.samsung.android.sdk.iap.lib.SamsungIAPWrapper;
import nativehost.NativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** No purchase recorded: a payment on each store does not complete, the game hears so, and nothing is owned. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidBillingTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPaymentWithNoPurchaseRecordedDoesNotComplete() throws IOException {
        NativeHost.load();
        GameActivity game = GameGlueJobTest.startGame();

        BillingClient play = PlayBillingJobTest.client(game);
        play.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("gems_100"))
                .setType(BillingClient.SkuType.INAPP).build(), new SkuDetailsResponseListener());
        // The details come from a real query first, because launchBillingFlow takes a SkuDetails
        // object rather than a product id.
        SkuDetails gems = ((List<SkuDetails>) reached("SkuDetailsResponseListener.onSkuDetailsResponseListenerNative").get(1)).get(0);
        play.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(gems).build());
        assertEquals(Arrays.asList(BillingClient.BillingResponseCode.USER_CANCELED, null),
                reached("PurchasesUpdatedListener.onPurchasesUpdatedListenerNative"));

        NOneBillingSDK_Impl.initialize(game);
        // The main looper is idled so the work initialize posted has run before launchBilling.
        shadowOf(Looper.getMainLooper()).idle();
        NOneBillingSDK_Impl.getInstance().launchBilling("gold_1000");
        assertEquals(Arrays.asList(2, null), reached("OneStorePurchaseFlowListener.onOneStorePurchaseFlowListenerNative"));
        NOneBillingSDK_Impl.getRemainPurchase();
        assertEquals(Arrays.asList(0, Collections.emptyList()), reached("OneStoreQueryPurchaseListener.onOneStoreQueryPurchaseListenerNative"));

        SamsungIAPWrapper.initialize(game);
        SamsungIAPWrapper.setOperationMode(1);
        SamsungIAPWrapper.startPayment("crystal_60", "", true);
        // The message names the product, and the last argument stays empty because no purchase was
        // made.
        assertEquals(Arrays.asList(-1, "The user did not pay for crystal_60", ""), reached("SamsungIAPWrapper.nativeOnPayment"));
        SamsungIAPWrapper.getOwnedProducts("all");
        // The owned query answers 1 with an empty string and an empty JSON array, so nothing is
        // owned after the failed payment.
        assertEquals(Arrays.asList(1, "", "[]"), reached("SamsungIAPWrapper.nativeOnGetOwnedProducts"));
    }
}
