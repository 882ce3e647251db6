/*
 * create keeps only the product names, so restorePurchases re-reports only those products, and
 * each create replaces the client that lastCreated returns.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app-store billing client library, which no package registry serves. It buys
 * nothing: every purchase is reported as not paid. Only a test's own call of reportPurchase may
 * report a product as paid; revoke and requestRestore let a test send the other two events.
 */
public class AppConst {

    public interface Observer<T> {
        void onChanged(T value);
    }

    /**
     * A stream of billing events. A new observer first receives the latest value, if any.
     */
    public static class Events<T> {
        private final List<Observer<T>> observers = new ArrayList<>();
        private T latest;

        public void observe(Observer<T> observer) {
            observers.add(observer);
            if (latest != null) {
                observer.onChanged(latest);
            }
        }

        void post(T value) {
            latest = value;
            for (Observer<T> observer : new ArrayList<>(observers)) {
                observer.onChanged(value);
            }
        }
    }

    private static AppConst lastCreated;
    private final List<String> products;
    private final Set<String> paid = new HashSet<>();
    private final Map<String, Events<Boolean>> purchaseStates = new HashMap<>();
    private final Events<List<String>> revokedProducts = new Events<>();
    private final Events<Boolean> restoreRequests = new Events<>();

    private AppConst(String[] products) {
        this.products = Arrays.asList(products);
    }

    public static AppConst create(Context context, String[] products, String[] subscriptions, String[] consumables) {
        lastCreated = new AppConst(products);
        return lastCreated;
    }

    /**
     * The client that the app created last, for tests.
     */
    public static AppConst lastCreated() {
        return lastCreated;
    }

    /**
     * Starts with the product's state, so an observer learns at once that it is not paid.
     */
    public Events<Boolean> getPurchaseState(String product) {
        if (!purchaseStates.containsKey(product)) {
            purchaseStates.put(product, new Events<Boolean>());
            purchaseStates.get(product).post(paid.contains(product));
        }
        return purchaseStates.get(product);
    }

    public Events<List<String>> getRevokedProducts() {
        return revokedProducts;
    }

    public Events<Boolean> getRestoreRequests() {
        return restoreRequests;
    }

    /**
     * No store is reached, so the purchase is reported as not paid.
     */
    public void purchase(Activity activity, String product) {
        getPurchaseState(product).post(paid.contains(product));
    }

    /**
     * Reports the state of every product again.
     */
    public void restorePurchases() {
        for (String product : products) {
            getPurchaseState(product).post(paid.contains(product));
        }
    }

    /**
     * For tests only: reports a product as paid or not.
     */
    public void reportPurchase(String product, boolean isPaid) {
        if (isPaid) {
            paid.add(product);
        } else {
            paid.remove(product);
        }
        getPurchaseState(product).post(isPaid);
    }

    /**
     * For tests only: reports products whose purchase was revoked.
     */
    public void revoke(String... revoked) {
        paid.removeAll(Arrays.asList(revoked));
        revokedProducts.post(Arrays.asList(revoked));
    }

    /**
     * For tests only: asks the app to restore its purchases.
     */
    public void requestRestore() {
        restoreRequests.post(true);
    }
}
