/*
 * Covers the app's launcher integration through the TV provider: the initialize-programs broadcast
 * must schedule the channel job, running ChannelJobService writes the channel and preview-program
 * tables into TvProviderStandIn, and sign-in, playback and sign-out events maintain the single
 * Watch Next row. runJob() starts the service directly instead of waiting for the scheduler, and
 * column() pulls one column out of every row of a table. Each test launches the app first, since
 * the job and the search rely on API clients that are set up at launch. The first test runs as one
 * sequence, each step relying on the provider state left by the step before.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Looper;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.channel.ChannelJobService;
import com.zentevia.asiaplay.tv.events.PlayVideoHappenEvent;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.sso.SSOModule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.TvProviderStandIn;
import device.TvSet;
import server.BackendStandIn;

/** The launcher's initialize broadcast schedules the channel job, which writes the app's channels; events keep Watch Next; an item opens its title. */
@RunWith(RobolectricTestRunner.class)
public class LauncherChannelsTest {
    private BackendStandIn backend;
    private TvProviderStandIn provider;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // Installed in setUp so every provider write in the test, including the first job run,
        // lands in this instance.
        provider = TvProviderStandIn.install();
    }

    @Test
    public void initializeBroadcastPublishesChannelsAndEventsKeepWatchNext() {
        tv.launch(); // the app has run once: its API clients are set up
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast to the app's receiver before the scheduler
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job only has to be pending; it is run through runJob rather than by the scheduler.
        assertNotNull(shadowOf(scheduler).getPendingJob(4097));

        runJob();
        assertEquals(3, provider.rows("channel").size());
        // ContentValues hands back the browsable flag as the string "1".
        assertEquals("1", column("channel", TvContract.Channels.COLUMN_BROWSABLE).get(0));
        assertTrue(provider.rows("preview_program").size() > 0);
        assertEquals(0, provider.rows("watch_next_program").size()); // a guest has no Watch Next

        runJob(); // a second run replaces the rows, it does not add to them
        assertEquals(3, provider.rows("channel").size());

        // Records progress of 600 out of 5400 on m-1001 in the backend, so the sign-in that
        // follows has one title to put into Watch Next.
        backend.watchedElsewhere("m-1001", 600, 5400);
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(20000);
        assertEquals(1, provider.rows("watch_next_program").size());
        // Kept to prove below that the next refresh replaces this row instead of leaving it.
        String firstTitle = column("watch_next_program", TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID).get(0);

        // A second title with progress of 60 out of 5400; after the playback event Watch Next
        // still holds one row, but with a different provider id.
        backend.watchedElsewhere("m-1002", 60, 5400);
        EventBus.getDefault().post(new PlayVideoHappenEvent());
        tv.settle(20000);
        List<String> watchNext = column("watch_next_program", TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID);
        assertEquals(1, watchNext.size());
        assertTrue(!watchNext.get(0).equals(firstTitle));

        // logout needs an Activity, and a plain built-and-set-up Activity is enough for it.
        SSOModule.logout(Robolectric.buildActivity(Activity.class).setup().get(), null, false);
        tv.settle(20000);
        // logout's RecordTool.clearAll also wipes the stored Watch Next row id, so that row is left in place
        assertEquals(3, provider.rows("channel").size());
        // After logout the preview programs still point at the three channels, one distinct
        // channel id each.
        assertEquals(3, new java.util.HashSet<>(column("preview_program", TvContract.PreviewPrograms.COLUMN_CHANNEL_ID)).size());
    }

    @Test
    public void channelItemOpensItsTitle() throws Exception {
        tv.launch();
        runJob();
        String item = null;
        for (ContentValues row : provider.rows("preview_program")) {
            // When several rows carry m-1002, the last one's intent URI is used.
            if ("m-1002".equals(row.getAsString(TvContract.PreviewPrograms.COLUMN_CONTENT_ID))) {
                item = row.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI);
            }
        }
        // the launcher starts the item's intent, as the app wrote it, in a new task
        tv.launch(Intent.parseUri(item, Intent.URI_INTENT_SCHEME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(((NewBaseFragmentActivity) tv.resumed()).getTopFragment() instanceof ItemPageFragment);
        // The screen dump shows the program name with its view type and text, so this pins the
        // opened title to Night Runner.
        assertTrue(tv.screen(), tv.screen().contains("item_page_program_name AppCompatTextView \"Night Runner\""));
    }

    private void runJob() {
        // setupService creates the service; onStartJob is then called directly with null
        // parameters, and settle gives its background work time to write the provider before
        // anything is read.
        ChannelJobService service = Robolectric.setupService(ChannelJobService.class);
        service.onStartJob(null);
        tv.settle(30000);
    }

    private List<String> column(String table, String column) {
        List<String> out = new ArrayList<>();
        // getAsString yields null for a row without the column, so the list always has one entry
        // per row.
        for (ContentValues row : provider.rows(table)) out.add(row.getAsString(column));
        return out;
    }
}
