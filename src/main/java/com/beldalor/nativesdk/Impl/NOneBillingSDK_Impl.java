/*
 * Connects to the store's PurchaseClient and forwards its in-app billing calls and results, all
 * through static state. initialize stores the activity, builds the client with PUBLIC_KEY and
 * connects. On connection it starts the login flow, and a successful login triggers a
 * billing-support check. getRemainPurchase, consume, getSkuList and launchBilling run their client
 * calls on the activity's UI thread and hand results to listener classes in the natives package.
 * Every one of them dereferences _activity and mPurchaseClient, so initialize must have run first.
 */
package com.beldalor.nativesdk.Impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.beldalor.nativesdk.natives.OneStoreConsumeListener;
import com.beldalor.nativesdk.natives.OneStorePurchaseFlowListener;
import com.beldalor.nativesdk.natives.OneStoreQueryProductListener;
import com.beldalor.nativesdk.natives.OneStoreQueryPurchaseListener;

import java.util.ArrayList;
import java.util.List;

public class NOneBillingSDK_Impl {
	public static String PUBLIC_KEY = "YOUR_ONESTORE_PUBLIC_KEY";
	/**
	 * Passed as the API version argument to every PurchaseClient call in this class.
	 */
	public static int IAP_API_VERSION = 5;
	/**
	 * Every query, purchase and consume here uses this single in-app product type.
	 */
	public static String IAP_PRODUCT_TYPE = IapEnum.ProductType.IN_APP.getType();
	/**
	 * Request code for the login flow started after connection, kept apart from the purchase
	 * flow's code.
	 */
	public static int PRODUCT_REQUEST_CODE = 2020;
	public static int PURCHASE_REQUEST_CODE = 2021;

	/**
	 * Stays null until initialize runs; every other method here uses it without a check.
	 */
	public static PurchaseClient mPurchaseClient;
	public static Activity _activity = null;
	private static NOneBillingSDK_Impl _instance = null;
	/**
	 * Bound to the main looper, so the consumeAsync calls posted by consume run on the main thread
	 * whatever thread delivers the query result.
	 */
	Handler requestHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily on first call. The instance only carries requestHandler, which consume needs,
	 * so getInstance is the way to reach consume, getSkuList and launchBilling.
	 */
	public static NOneBillingSDK_Impl getInstance() {
		if(_instance == null) {
			_instance = new NOneBillingSDK_Impl();
		}

		return _instance;
	}
	//미소모 상품 복구
	public static void getRemainPurchase(){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new listener is created for each call, and the unconsumed purchases it
				// receives are handled in the natives package.
				PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new OneStoreQueryPurchaseListener();
				mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, IAP_PRODUCT_TYPE, mQueryPurchaseListener);
			}
		});
	}

	public void consume(final String purchaseToken){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Consuming needs the full PurchaseData rather than a plain string, so consume
				// first queries owned purchases and looks for a match.
				PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
					// One listener instance is shared by every consumeAsync started from this
					// query result.
					OneStoreConsumeListener oneStoreConsumeListener = new OneStoreConsumeListener();

					@Override
					public void onSuccess(List<PurchaseData> purchaseDataList, String type) {
						// Each purchase whose order ID equals the argument is consumed. If the
						// list is empty or nothing matches, nothing is consumed and no native
						// callback fires.
						for (final PurchaseData purchaseData : purchaseDataList) {
							if(purchaseData.getOrderId().equals(purchaseToken)){
								Runnable consumeRunnable = new Runnable() {
									@Override
									public void run() {
										mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, oneStoreConsumeListener);
									}
								};
								requestHandler.post(consumeRunnable);
							}
						}
					}

					@Override
					public void onError(IapResult result) {

						// Query failures are reported with a null payload and a code that depends
						// on the callback: 2 for onError, 3 for a remote exception, 4 for a
						// security exception.
						OneStoreConsumeListener.onOneStoreConsumeListenerNative(2, null);
					}

					@Override
					public void onErrorSecurityException() {

						OneStoreConsumeListener.onOneStoreConsumeListenerNative(4, null);
					}

					@Override
					public void onErrorRemoteException() {

						OneStoreConsumeListener.onOneStoreConsumeListenerNative(3, null);
					}

					@Override
					public void onErrorNeedUpdateException() {
						// This case sends no native callback; the user is sent to the update or
						// install flow instead.
						PurchaseClient.launchUpdateOrInstallFlow(_activity);
					}

				};
				mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, IAP_PRODUCT_TYPE, mQueryPurchaseListener);

			}
		});
	}

	/**
	 * Must run before any other method here, because it sets both _activity and mPurchaseClient.
	 */
	public static void initialize(final Activity activity) {
		_activity = activity;
		PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
			@Override
			public void onConnected() {

				Log.i("Icarus-native", "==+== NOneBillingSDK ServiceConnectionListener onConnected ==+==");
				// The login flow starts only after the service connection succeeds. Its failure
				// callbacks only log.
				mPurchaseClient.launchLoginFlowAsync(IAP_API_VERSION, _activity, PRODUCT_REQUEST_CODE, new PurchaseClient.LoginFlowListener() {
					@Override
					public void onSuccess() {
						Log.i("Icarus-native", "==+== NOneBillingSDK Login onSuccess ==+==");
						// The billing-support check runs only after a successful login, and its
						// result is only logged.
						isOneStoreSupport();
					}

					@Override
					public void onError(IapResult result) {
						Log.i("Icarus-native", "==+== NOneBillingSDK Login onSuccess " + result.getDescription() + "==+==");
					}

					@Override
					public void onErrorRemoteException() {
						Log.i("Icarus-native", "==+== NOneBillingSDK Login onSuccess ==+==");
					}

					@Override
					public void onErrorSecurityException() {
						Log.i("Icarus-native", "==+== NOneBillingSDK Login onSuccess ==+==");
					}

					@Override
					public void onErrorNeedUpdateException() {
						Log.i("Icarus-native", "==+== NOneBillingSDK Login onSuccess ==+==");
					}
				});

			}

			@Override
			public void onDisconnected() {
				Log.i("Icarus-native", "==+== NOneBillingSDK ServiceConnectionListener onDisconnected ==+==");
			}

			@Override
			public void onErrorNeedUpdateException() {
				Log.i("Icarus-native", "==+== NOneBillingSDK ServiceConnectionListener onErrorNeedUpdateException ==+==");
				// Uses the activity passed in, not _activity, although both refer to the same
				// object here.
				PurchaseClient.launchUpdateOrInstallFlow(activity);
			}

		};

		// The client is built with the application context. The activity is used only for the
		// login and update flows.
		mPurchaseClient = new PurchaseClient(activity.getApplicationContext(), PUBLIC_KEY);
		// The connection is asynchronous, so onConnected and the login run later, after initialize
		// has returned.
		mPurchaseClient.connect(mServiceConnectionListener);

		Log.i("Icarus-native", "==+== NOneBillingSDK NOneBillingSDK_Impl Initialize ==+==");

	}

	/**
	 * The result is not forwarded anywhere; each callback only writes to the log.
	 */
	public static void isOneStoreSupport(){
		PurchaseClient.BillingSupportedListener billingSupportedListener = new PurchaseClient.BillingSupportedListener() {
			@Override
			public void onSuccess() {
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onSuccess ==+==");
			}

			@Override
			public void onError(IapResult result) {
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onError getCode : " + result.getCode() + "==+==");
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onError toString : " + result.toString() + "==+==");
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onError getDescription : " + result.getDescription() + "==+==");
			}

			@Override
			public void onErrorRemoteException() {
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onErrorRemoteException ==+==");
			}

			@Override
			public void onErrorSecurityException() {
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onErrorSecurityException ==+==");
			}

			@Override
			public void onErrorNeedUpdateException() {
				Log.i("Icarus-native", "==+== NOneBillingSDK BillingSupportedListener onErrorNeedUpdateException ==+==");
			}

		};
		mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, billingSupportedListener);
	}

	public void getSkuList(final ArrayList<String> skuList) {
		// The listener is created on the calling thread, and the product query itself runs on the
		// UI thread.
		final PurchaseClient.QueryProductsListener productDetailsResponseListener = new OneStoreQueryProductListener();
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPurchaseClient.queryProductsAsync(IAP_API_VERSION, skuList, IAP_PRODUCT_TYPE, productDetailsResponseListener);
			}
		});
	}

	public void launchBilling(final String skuID) {
		final PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new OneStorePurchaseFlowListener();
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Starts the purchase for skuID, passing empty strings for the three optional text
				// arguments and false for the boolean flag.
				mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, _activity, PURCHASE_REQUEST_CODE, skuID, "", IAP_PRODUCT_TYPE, "", "", false, mPurchaseFlowListener);
			}
		});
	}
}
