/*
 * Runs purchases through the activity's billing entry points and compares the answers the native
 * side received. startBilling passes two product IDs, so index 0 names gem10 and index 1 names
 * gem50, and it idles until the connection answers INAPP_IDS OK. Lifecycle steps on the controller
 * trigger the resume replay and the teardown.
 */
package com.daltavex.jsgame;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** In-app purchases. */
public class BillingTest extends GameTestBase {

    private void startBilling() {
        start();
        SaveGameActivity.jni_initBilling("[\"gem10\", \"gem50\"]");
        idle();
    }

    private static void purchase(String index) {
        SaveGameActivity.jni_purchaseIAB(index);
        idle();
    }

    @Test
    public void paidPurchasesAreConsumedAndCanBeBoughtAgain() {
        startBilling();
        // Each purchase needs its own payForNextPurchase; without one the purchase comes back
        // cancelled, as anUnpaidPurchaseIsCancelled shows.
        BillingClient.payForNextPurchase();
        purchase("1");
        BillingClient.payForNextPurchase();
        purchase("1");
        // The resume replays owned purchases, but both have already been consumed, so nothing more
        // is answered.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("INAPP_IDS OK", "INAPP_PURCHASE gem50", "INAPP_PURCHASE gem50"), answers());
    }

    @Test
    public void aResumeWhileThePurchaseIsConsumedAnswersOnce() {
        startBilling();
        BillingClient.payForNextPurchase();
        SaveGameActivity.jni_purchaseIAB("0");
        // runOneTask runs only the first posted task, so the resume's replay finds the token still
        // in the consuming set and skips it.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the store answers; its consume is still under way
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("INAPP_IDS OK", "INAPP_PURCHASE gem10"), answers());
    }

    @Test
    public void anUnpaidPurchaseIsCancelled() {
        startBilling();
        purchase("0");
        assertEquals(Arrays.asList("INAPP_IDS OK", "INAPP_PURCHASE CANCEL"), answers());
    }

    @Test
    public void aPurchaseBeforeBillingStartsIsAnError() {
        start();
        purchase("0");
        // Without jni_initBilling, the purchase call leaves INAPP_IDS ERROR as the only answer and
        // never answers INAPP_PURCHASE.
        assertEquals(Arrays.asList("INAPP_IDS ERROR"), answers());
    }

    @Test
    public void aProductOutsideTheListIsAnError() {
        startBilling();
        // 2 lies outside the two-ID list and gem10 is not a number, and a purchase after the
        // activity is destroyed also answers ERROR.
        purchase("2");
        purchase("gem10");
        controller.pause().stop().destroy();
        purchase("0");
        assertEquals(Arrays.asList("INAPP_IDS OK", "INAPP_PURCHASE ERROR", "INAPP_PURCHASE ERROR", "INAPP_PURCHASE ERROR"),
                answers());
    }
}
