package com.zentevia.asiaplay.tv.channel;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Job service which refreshes the home screen channels.
 */
public class ChannelJobService extends JobService {

    /**
     * A fixed id means a new schedule call replaces any pending job with the same id.
     */
    private static final int JOB_ID = 4097;

    public static void refresh(Context context) {
        refreshHomeChannels(context);
    }

    /**
     * Attempt to schedule this JobService.
     */
    public static void scheduleJob(Context context) {
        // Scheduling is skipped below Android O, so no periodic refresh happens on older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create a new ComponentName and identify that this JobService is the one that'll be
            // executed.
            ComponentName componentName =
                    new ComponentName(context, ChannelJobService.class);

            // The job requires any network connectivity.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            // Schedule the Job with the system.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    public static void refreshHomeChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channel APIs exist only from Android O; older versions do nothing here.
            HomeChannelManager.getInstance(context).resetChannels(context, true);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The refresh runs provider queries and inserts, so it runs off the main thread.
        // jobFinished is reported once that work completes.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            public Integer doInBackground(Void... voids) {
                refresh(getApplicationContext());
                return 0;
            }

            @Override
            public void onPostExecute(Integer aVoid) {
                super.onPostExecute(aVoid);

                // Let the system know the job has been completed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    jobFinished(params, false);
                }
            }
        }.execute();
        // The work goes on in the AsyncTask, which reports jobFinished when it completes.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means an interrupted job is not rescheduled.
        return false;
    }
}
