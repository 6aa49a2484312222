package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the set's system server as far as it acts on its own while the set runs (TvSet calls
 * {@link #run} at each settle): the activity manager runs the services the app starts (created once, then
 * onStartCommand for each start; a stopped one is destroyed), the alarm manager fires due alarms as the set's clock
 * passes them, the job scheduler runs the pending jobs, and the download manager ({@link DownloadManagerStandIn})
 * does its downloads. The set's external storage is mounted.
 */
final class SystemServices {
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    SystemServices() {
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // one external storage that holds the apps' external files, as on a set
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /** One round of the system's work; true if it did something the app now answers. */
    boolean run() {
        Application app = RuntimeEnvironment.getApplication();
        boolean busy = false;
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running.remove(className(app, stop));
            if (service != null) {
                service.destroy();
                busy = true;
            }
        }
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            String name = className(app, start);
            if (name == null) {
                if (app.getPackageManager().resolveService(start, 0) == null) { // a partner app's service answers its binding itself
                    System.out.println("(no service here answers " + TvSet.describe(start) + ")");
                }
                continue;
            }
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), start).create();
                running.put(name, service);
            }
            // The start id comes from one counter shared by every service of the run. The activity
            // manager numbers each service's starts by themselves from 1, so a service's first
            // onStartCommand here may get an id above 1.
            service.withIntent(start).startCommand(0, ++startId);
            busy = true;
        }
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            ((JobService) Robolectric.buildService(serviceClass(job.getService().getClassName())).create().get()).onStartJob(null);
            busy = true;
        }
        return DownloadManagerStandIn.work() || busy;
    }

    /** The app's service class the intent names or resolves to, or null if no service of the app answers it. */
    private static String className(Application app, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            return info == null || !app.getPackageName().equals(info.serviceInfo.packageName) ? null : info.serviceInfo.name;
        }
        return component.getPackageName().equals(app.getPackageName()) ? component.getClassName() : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
