/*
 * Tests for the inbox service and its badge, where the static
 * NotificationUtils.notificationsEnabled flag stands for the unread badge. A boot broadcast, or
 * start commands sent straight to NotificationUpdateService, set the flag from the member's unread
 * messages. Opening the inbox, or a read-set broadcast, posts a read status for each message to
 * the backend, after which the flag drops. Assertions count those posts through backend.posted by
 * path prefix.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.service.NotificationUpdateService;
import com.zentevia.asiaplay.tv.utils.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;

import device.TvSet;
import server.BackendStandIn;

/** After boot the inbox service finds unread messages (the badge); opening the inbox shows them and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The broadcast action for marking ids as read; its list extra is named unreadList.
     */
    private static final String READ_SET = "com.zentevia.asiaplay.tv.tool.notificationtool.action.readset";
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void inboxShowsMessagesAndClearsTheUnreadBadge() {
        TvSet tv = MyAccountScreen.home();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Six seconds cover the five-second delay before the service starts, and the poll below
        // allows up to 10 s more.
        tv.waitSeconds(6); // ServiceReceiver starts the service 5 s after boot
        assertTrue(MyAccountScreen.waitUntil(tv, () -> NotificationUtils.notificationsEnabled)); // two unread: the badge

        MyAccountScreen.openByKeys(tv, 2); // side menu: My Account, notifications
        String screen = MyAccountScreen.waitFor(tv, "Rental reminder");
        assertTrue(screen, screen.contains("item_myaccount_notification_title AppCompatTextView \"Welcome to the stand-in\""));
        assertTrue(screen, screen.contains("item_myaccount_notification_title AppCompatTextView \"New season\""));
        assertTrue(screen, screen.contains("item_myaccount_notification_content AppCompatTextView \"Night Runner is available to rent\""));
        // The flag drops only after every unread message has been reported read.
        assertTrue(MyAccountScreen.waitUntil(tv, () -> !NotificationUtils.notificationsEnabled)); // each unread one reported read
        // Two unread messages produce exactly two identical read bodies under the notifications
        // prefix.
        assertEquals(Arrays.asList("{\"status\":\"read\"}", "{\"status\":\"read\"}"), backend.posted("/me/notifications/"));

        // RIGHT enters the message list, DOWN reaches the second message and OK opens the title it
        // names.
        MyAccountScreen.press(tv, MyAccountScreen.RIGHT, MyAccountScreen.DOWN, MyAccountScreen.OK); // "New season" names a title: its page opens
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(tv.screen(), top instanceof ItemPageFragment);
        assertTrue(tv.screen(), tv.screen().contains("Jakarta Love Story"));
    }

    @Test
    public void badgeFollowsWhatIsStillUnread() {
        TvSet tv = MyAccountScreen.home();
        // The service is built and created directly. Each startCommand below is one run, with
        // flags 0 and an increasing start id.
        ServiceController<NotificationUpdateService> service = Robolectric.buildService(NotificationUpdateService.class).create();
        service.startCommand(0, 1);
        assertTrue(MyAccountScreen.waitUntil(tv, () -> NotificationUtils.notificationsEnabled));

        // a read-set with an empty id: only the real id is reported; the service then takes the badge down
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(READ_SET).putStringArrayListExtra("unreadList", new ArrayList<>(Arrays.asList("n-1", ""))));
        assertTrue(MyAccountScreen.waitUntil(tv, () -> !NotificationUtils.notificationsEnabled));
        // One post goes to n-1, and the total under the bare prefix is also one, so the empty id
        // produced no request; a post for it would also match the prefix.
        assertEquals(1, backend.posted("/me/notifications/n-1").size());
        assertEquals(1, backend.posted("/me/notifications/").size());

        // n-2 was never reported, so the second run finds it still unread and raises the badge
        // again.
        service.startCommand(0, 2); // the next run: n-2 is still unread
        assertTrue(MyAccountScreen.waitUntil(tv, () -> NotificationUtils.notificationsEnabled));

        MyAccountScreen.openByKeys(tv, 2); // the inbox reports only the one still unread
        // The total reaches 2: the earlier n-1 post plus one for n-2.
        assertTrue(MyAccountScreen.waitUntil(tv, () -> backend.posted("/me/notifications/").size() == 2));
        assertEquals(1, backend.posted("/me/notifications/n-2").size());
        service.startCommand(0, 3); // nothing unread any more
        // A fixed two-second wait followed by a single check, rather than a poll, asserts that the
        // badge stays down.
        tv.waitSeconds(2);
        assertFalse(NotificationUtils.notificationsEnabled);
    }
}
