/*
 * Opens My Account's purchase history from the side menu and checks either the listed order or the
 * empty state. setUp resets the backend, so there are no orders unless a test marks one paid.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.TvSet;
import server.BackendStandIn;

/** My Account's purchase history lists the member's paid orders, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void paidOrderIsListed() {
        backend.markPaid("svod-premium-monthly");
        TvSet tv = MyAccountScreen.home();
        MyAccountScreen.openByKeys(tv, 1); // side menu: My Account, purchase history
        // markPaid created the order, so the first id is the one the list must show.
        String orderId = backend.orderIds().get(0);
        // Waits for the list to show an order number; the "ord" prefix matches any of them.
        String screen = MyAccountScreen.waitFor(tv, "item_myaccount_payment_history_order_number AppCompatTextView \"ord");
        // the last 8 characters of the order id, the plan's description, the amount after the currency symbol
        assertTrue(screen, screen.contains("item_myaccount_payment_history_order_number AppCompatTextView \""
                + orderId.substring(orderId.length() - 8) + "\""));
        assertTrue(screen, screen.contains("item_myaccount_payment_history_description AppCompatTextView \"All series and films, renews monthly\""));
        // The amount is matched only up to the closing quote, so whatever currency symbol precedes
        // it does not matter.
        assertTrue(screen, screen.contains("49000\""));
        assertFalse(screen.contains("fragment_myaccount_payment_empty"));
    }

    @Test
    public void noOrdersShowsTheEmptyText() {
        TvSet tv = MyAccountScreen.home();
        MyAccountScreen.openByKeys(tv, 1);
        String screen = MyAccountScreen.waitFor(tv, "fragment_myaccount_payment_empty");
        assertTrue(screen, screen.contains("fragment_myaccount_payment_empty"));
        // With no orders, the list container is absent as well as the empty text being shown.
        assertFalse(screen.contains("fragment_myaccount_payment_list_container"));
    }
}
