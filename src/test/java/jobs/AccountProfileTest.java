/*
 * Drives the My Account profile page with remote key presses on a TvSet and checks what it shows
 * and what reaches the backend; also checks plan-status computation, account-change detection in
 * ProfileCache and saving of the question preference. The backend is started and reset before each
 * test, so paid plans, posted requests and member data come only from that test. The key sequences
 * depend on where the focus sits after each press, so a layout change can shift every later step.
 */
package jobs;

import static jobs.MyAccountScreen.BACK;
import static jobs.MyAccountScreen.DOWN;
import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.RIGHT;
import static jobs.MyAccountScreen.UP;
import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.ProfilePreferenceHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.fragment.MyAccountProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import device.TvSet;
import server.BackendStandIn;

/** The profile page shows the member, the plan and the tickets, and cancels auto-renew (log-out: SignUpTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        // Reset clears paid marks and recorded requests that an earlier test could leave behind.
        backend.reset();
    }

    @Test
    public void profileShowsThePlanAndTicketsAndCancelsAutoRenew() {
        // Marked paid before the app opens, so the profile loads with this plan.
        backend.markPaid("svod-premium-monthly");
        TvSet tv = MyAccountScreen.home();
        MyAccountScreen.openByKeys(tv, 0); // side menu: My Account, profile
        // waitFor returns the screen text once it holds the given view id; each view appears as
        // id, class and quoted text, which the assertions match.
        String profile = MyAccountScreen.waitFor(tv, "item_myaccount_profile_your_plans_title");
        assertTrue(profile, profile.contains("fragment_myaccount_profile_account_name AppCompatTextView \"Rina\""));
        assertTrue(profile, profile.contains("item_myaccount_profile_your_plans_title AppCompatTextView \"Premium Monthly\""));

        press(tv, RIGHT, UP, UP, UP, OK); // the tickets entry opens the ticket list
        assertTrue(tv.screen(), tv.screen().contains("item_dialog_ticket_group_list_name AppCompatTextView \"Hot Pick ticket\""));
        assertTrue(tv.screen().contains("Dec 31, 2099"));
        press(tv, BACK);

        // an edit of the nickname, cancelled: the fields go back and the focus stays in the form
        editNicknameDownToDone(tv);
        // In the screen text a leading "> " marks the focused view, so this checks that the cancel
        // left the focus on the tickets field.
        press(tv, LEFT, OK);
        String form = tv.screen();
        assertTrue(form, form.contains("fragment_myaccount_profile_nickname AppCompatEditText \"Rina\"")
                && form.contains("> fragment_myaccount_profile_tickets "));

        // the edit saved with Done, its message closed: Left from the form reaches the My Account menu, as before
        editNicknameDownToDone(tv);
        press(tv, OK);
        // Saving goes through the backend, so the test waits for the confirmation popup before
        // pressing on.
        MyAccountScreen.waitFor(tv, "popup_dialog_button_confirm");
        press(tv, OK, LEFT);
        form = tv.screen();
        // The account name must now carry the typed Z, showing the save reached the page.
        assertTrue(form, form.contains("fragment_myaccount_profile_account_name AppCompatTextView \"RinaZ\"")
                && form.contains("> #-5000 "));
        press(tv, RIGHT);

        press(tv, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN); // down the form to the plan row
        tv.waitSeconds(1);
        press(tv, OK, DOWN, OK, OK); // plan detail, cancel auto-renew, confirm
        // Exactly one cancel request must be posted, for the first order the backend created.
        assertEquals(1, backend.posted("/payment/cancelAutoRenewOrder/" + backend.orderIds().get(0)).size());
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_profile_plan_detail_cancel AppCompatTextView \"2131821769"));
        press(tv, OK);
    }

    /** From the form's top, down to the nickname, a letter typed after it, down to Done. */
    private static void editNicknameDownToDone(TvSet tv) {
        // Both loops are bounded (6 and 8 presses), so a missing field ends the loop and the test
        // fails later instead of hanging.
        for (int i = 0; i < 6 && !tv.screen().contains("> fragment_myaccount_profile_nickname "); i++) {
            press(tv, DOWN);
        }
        tv.type("Z");
        for (int i = 0; i < 8 && !tv.screen().contains("> fragment_myaccount_profile_done "); i++) {
            press(tv, DOWN);
        }
    }

    @Test
    public void planStatusFollowsOrderStatusAndDates() {
        MyAccountProfileFragment page = new MyAccountProfileFragment();
        // The same start date with an end in 2099 expects 1, an end already past in 2021 expects
        // 2, and a Cancel status with a future end expects 3, so the status outranks the dates.
        assertEquals(1, page.new YourPlanOrder(order("Active", "2020-01-01T00:00:00Z", "2099-01-01T00:00:00Z")).planStatus);
        assertEquals(2, page.new YourPlanOrder(order("Active", "2020-01-01T00:00:00Z", "2021-01-01T00:00:00Z")).planStatus);
        assertEquals(3, page.new YourPlanOrder(order("Cancel", "2020-01-01T00:00:00Z", "2099-01-01T00:00:00Z")).planStatus);
    }

    private static Order order(String status, String start, String end) {
        Order o = new Order();
        o.orderStatus = status;
        o.orderStartDate = start;
        o.orderEndDate = end;
        return o;
    }

    @Test
    public void profileOfAnotherAccountIsReportedAsAnAccountChange() {
        TvSet tv = MyAccountScreen.home();
        // A different stored account id makes the fetched profile's id differ, which must be
        // reported as a change.
        RecordTool.setUserAccountId(CPApplication.getAppContext(), "acc-earlier-user"); // the last profile stored was someone else's
        AtomicReference<Boolean> changed = new AtomicReference<>();
        ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {
            @Override
            public void onMeRetrieved(Me me, boolean isAccountIdChanged, boolean isTypeChanged) {
                changed.set(isAccountIdChanged);
            }

            // Left empty: an error never sets changed, so the wait below cannot end through that
            // path.
            @Override
            public void onError(String t, org.json.JSONObject json, Throwable throwable) {
            }
        });
        // Polls until the listener has stored a value, since the fetch answers asynchronously.
        MyAccountScreen.waitUntil(tv, () -> changed.get() != null);
        assertEquals(Boolean.TRUE, changed.get());
    }

    @Test
    public void questionPreferenceKeepsItsTypeAndStoresTheValue() {
        TvSet tv = MyAccountScreen.home();
        AtomicReference<Boolean> saved = new AtomicReference<>();
        ProfilePreferenceHelper.saveQuestionPreference(true, true, saved::set);
        MyAccountScreen.waitUntil(tv, () -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());
        JsonElement pref = backend.member().getAsJsonArray("preferences").get(0);
        assertEquals("answerQ1Q2", pref.getAsJsonObject().get("preferenceType").getAsString());
        // Both arguments true are expected to store the value "1" under that one preference type.
        assertEquals("1", pref.getAsJsonObject().get("preferenceValue").getAsString());
    }
}
