// Stand-in for the billing stores' side (Google Play, ONE store, Galaxy Store), which can't be had here: only the members this project calls.
package billingstore;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

/**
 * One store's side for this app, shared by the billing stand-ins: the products it sells come from its own data
 * (products.json beside this class), and what the user has paid for and owns is kept in the app's preferences.
 * It answers unpaid: a payment completes only for a product that a test's own call to {@link #recordPurchase}
 * recorded first; the purchase is then owned until it is consumed.
 */
public final class BillingStore {
    public static final String PLAY = "play";
    public static final String ONE_STORE = "onestore";
    public static final String SAMSUNG = "samsung";
    private static final String PAID = "paid";
    private static final String OWNED = "owned";
    private static final String COUNT = "purchases";

    private final Context context;
    private final String store;

    private BillingStore(Context context, String store) {
        this.context = context.getApplicationContext();
        this.store = store;
    }

    public static BillingStore of(Context context, String store) {
        return new BillingStore(context, store);
    }

    /** A test's call: the user pays for this product at the store's next payment for it. */
    public static void recordPurchase(Context context, String store, String productId) {
        BillingStore billing = of(context, store);
        if (billing.products(Collections.singleton(productId), null).isEmpty()) {
            throw new IllegalArgumentException(store + " sells no " + productId);
        }
        Set<String> paid = billing.read(PAID);
        paid.add(productId);
        billing.preferences().edit().putStringSet(PAID, paid).apply();
    }

    /** The store's products with one of these ids (null: all) and of this type (null: any), in the data's order. */
    public List<JSONObject> products(Collection<String> ids, String type) {
        List<JSONObject> found = new ArrayList<>();
        try (InputStream in = BillingStore.class.getResourceAsStream("products.json")) {
            JSONArray all = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray(store);
            for (int i = 0; i < all.length(); i++) {
                JSONObject product = all.getJSONObject(i);
                if ((ids == null || ids.contains(product.getString("productId"))) && matches(product, type)) {
                    found.add(product);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("billingstore/products.json", e);
        }
        return found;
    }

    /** A payment for the product: the new purchase if the user paid for it (it is owned from now on), else null. */
    public JSONObject pay(String productId, String developerPayload) {
        Set<String> paid = read(PAID);
        if (!paid.remove(productId)) {
            return null;
        }
        SharedPreferences preferences = preferences();
        int number = preferences.getInt(COUNT, 0) + 1;
        try {
            JSONObject purchase = products(Collections.singleton(productId), null).get(0)
                    .put("orderId", store + "-order-" + number)
                    .put("purchaseToken", store + "-token-" + number)
                    .put("purchaseId", store + "-purchase-" + number)
                    .put("packageName", context.getPackageName())
                    .put("developerPayload", developerPayload)
                    .put("purchaseState", 0);
            Set<String> owned = read(OWNED);
            owned.add(purchase.toString());
            preferences.edit().putStringSet(PAID, paid).putStringSet(OWNED, owned).putInt(COUNT, number).apply();
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchases the user owns, of this type (null: any). */
    public List<JSONObject> owned(String type) {
        List<JSONObject> owned = new ArrayList<>();
        for (String json : read(OWNED)) {
            JSONObject purchase = parse(json);
            if (matches(purchase, type)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    /** Consumes the owned purchase whose field has this value: returns it, or null when none is owned. */
    public JSONObject consume(String field, String value) {
        Set<String> owned = read(OWNED);
        for (String json : owned) {
            JSONObject purchase = parse(json);
            if (purchase.optString(field).equals(value)) {
                owned.remove(json);
                preferences().edit().putStringSet(OWNED, owned).apply();
                return purchase;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject product, String type) {
        return type == null || type.equals(product.optString("type"));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("billing-stand-in-" + store, Context.MODE_PRIVATE);
    }

    private Set<String> read(String key) {
        return new TreeSet<>(preferences().getStringSet(key, new HashSet<String>()));
    }
}
