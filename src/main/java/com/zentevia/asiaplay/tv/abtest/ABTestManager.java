/*
 * Downloads, caches and evaluates an A/B test configuration to decide which experiment groups this
 * device or account falls into. download reuses the config stored in Hawk under KEY_AB_TEST_CONFIG
 * while its timestamp is less than 12 hours old. Otherwise it fetches the config asynchronously
 * through Retrofit from the production or UAT endpoint and stores it with cacheConfig, reporting
 * success or error to the listener either way. getExperimentGroups reads the cached config, keeps
 * experiments that pass filterExperiments, takes a persisted number per experiment from
 * getExperimentNumber and picks the matching group with findEnabledGroup. Per-experiment numbers
 * are stored in Hawk under the experiment id and are deleted once an experiment is disabled or
 * outside its dates.
 */
package com.zentevia.asiaplay.tv.abtest;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.GenericServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ABTestService;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.expmodel.ABTestModel;
import com.zentevia.asiaplay.cloud.model.expmodel.Experiment;
import com.zentevia.asiaplay.cloud.model.expmodel.Group;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.exception.ConfigNotAvailableException;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;
import com.zentevia.asiaplay.tv.model.abtest.MyExperimentGroup;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ABTestManager {
    public static final String TAG = "ABTestManager";

    /**
     * Stores the model together with the current time in milliseconds, which isCacheExpired reads
     * back. Storage exceptions are printed and not rethrown.
     */
    public static void cacheConfig(ABTestModel result) {
        try {
            Hawk.put("KEY_AB_TEST_CONFIG", result);
            Hawk.put("ABTEST_CACHE_TIME", new Date().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener may be null. When it is given, it gets exactly one callback: onSuccess on a
     * cache hit or a usable download, onError otherwise.
     */
    public static void download(final IJsonConfigDownloadListener downloadListener) {
        ABTestModel abTestModel = null;

        try {
            abTestModel = Hawk.get("KEY_AB_TEST_CONFIG", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A cache hit needs both a fresh timestamp and a stored model. If the Hawk read throws,
        // abTestModel stays null and a download happens.
        if (!isCacheExpired() && abTestModel != null) {
            CPLog.debugWithValue(TAG, "Won't call ABTestService... Cache is valid!");
            if (downloadListener != null)
                downloadListener.onSuccess();
        } else {
            CPLog.debugWithValue(TAG, "Ready to call ABTestService...");
            String abTestConfig = "https://config.example";

            ABTestService service = GenericServiceGenerator.createService(ABTestService.class, abTestConfig);
            Call<ABTestModel> call;
            // The environment flag only selects which service call is made; both calls use the
            // same base URL.
            if (DevelopController.isProdEnvironment()) {
                CPLog.debugWithValue(TAG, "Download production ab test config");
                call = service.downloadSTBABTestConfigFile();
            } else {
                CPLog.debugWithValue(TAG, "Download UAT ab test config");
                call = service.downloadSTBABTestConfigFileFromUAT();
            }

            // enqueue returns at once, so download finishes before the config is stored. Callers
            // must wait for the listener before reading groups.
            call.enqueue(new Callback<ABTestModel>() {
                @Override
                public void onResponse(Call<ABTestModel> call, Response<ABTestModel> response) {
                    CPLog.debugWithValue(TAG, "ABTestService::downloadABTestConfigFile onResponse");
                    if (response.isSuccessful()) {
                        ABTestModel result = response.body();
                        // A successful response with an empty body reports the HTTP code with
                        // ConfigNotAvailableException. A non-successful response reports its code
                        // with a null exception, and a network failure reports -1.
                        if (result != null) {
                            CPLog.debugWithValue(TAG, "ABTestService::downloadABTestConfigFile ABTestModel " + result.toString());
                            //store

                            cacheConfig(result);

                            if (downloadListener != null)
                                downloadListener.onSuccess();
                        } else {
                            if (downloadListener != null)
                                downloadListener.onError(response.code(), new ConfigNotAvailableException());
                        }
                    } else {
                        if (downloadListener != null)
                            downloadListener.onError(response.code(), null);
                    }
                }

                @Override
                public void onFailure(Call<ABTestModel> call, Throwable t) {
                    CPLog.debugWithValue(TAG, "ABTestService::downloadABTestConfigFile Fail! " + t.getMessage());

                    if (downloadListener != null)
                        downloadListener.onError(-1, new Exception(t));
                }
            });
        }
    }

    /**
     * Expired when no timestamp is stored (the default of 0) or when it is older than
     * 12*60*60*1000 = 43,200,000 ms. For example, a cache written 13 hours ago is 46,800,000 ms
     * old, which is more than 43,200,000, so it is expired. If reading the timestamp throws, the
     * method reports not expired.
     */
    public static boolean isCacheExpired() {
        try {
            long cacheTime = Hawk.get("ABTEST_CACHE_TIME", (long) 0);
            if (cacheTime == 0 || (new Date().getTime() - cacheTime) > 12 * 60 * 60 * 1000)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Never returns null. It gives an empty list when nothing is cached, when no experiment passes
     * the filter or when an exception occurs part way through, keeping the groups found so far.
     */
    public static List<MyExperimentGroup> getExperimentGroups(String campaignId) {
        List<MyExperimentGroup> groups = new ArrayList<>();

        //從本地端讀取ab test設定
        ABTestModel abTestModel = null;
        try {
            abTestModel = Hawk.get("KEY_AB_TEST_CONFIG", null);
            if (abTestModel == null) {
                return groups;
            }

            // Must run before the loop. filterExperiments deletes stored numbers of dead
            // experiments as it checks them.
            List<Experiment> experiments = filterExperiments(campaignId, abTestModel);

            for (Experiment experiment : experiments) {
                //從本地端取出 myExpNum (random#)
                double myExpNum = getExperimentNumber(experiment);
                CPLog.debugWithValue(TAG, "myExpNum: " + myExpNum);

                // A null group means the number lies in no enabled group's range (for example -1
                // from a missing account), so this experiment adds nothing.
                Group group = findEnabledGroup(myExpNum, experiment);
                if (group != null) {
                    MyExperimentGroup myGroup = new MyExperimentGroup(experiment.getExpId(), experiment, group);
                    groups.add(myGroup);

                    //-------------------------
                    //Log for experiment & group
                    CPLog.debugWithValue(TAG, campaignId + "'s exp id: " + experiment.getExpId());
                    CPLog.debugWithValue(TAG, campaignId + "'s group id: " + group.getGroupId());
                    CPLog.debugWithValue(TAG, campaignId + "'s exp num: " + myExpNum);
                    //-------------------------
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groups;
    }

    /**
     * Writes the model it is given back to Hawk, then keeps an experiment only if it is enabled,
     * inside its date range and has the id "campaign_1". Ids "exp_1" and "exp_2" are skipped, the
     * latter with a log line. The && short-circuits, so the date check, and its deletion side
     * effect, only runs for enabled experiments.
     */
    public static List<Experiment> filterExperiments(String campaignId, ABTestModel abTestModel) {
        List<Experiment> experiments = new ArrayList<>();

        try {
            Hawk.put("KEY_AB_TEST_CONFIG", abTestModel);

            if (abTestModel != null) {
                for (Experiment experiment : abTestModel.getExperiments()) {
                    if (isExperimentEnabled(experiment)
                        && isWithinDateRange(experiment)
                        && !TextUtils.equals("exp_1", experiment.getExpId())) {

                        if (TextUtils.equals("exp_2", experiment.getExpId())) {
                            CPLog.debugWithValue(TAG, "ABTest: For openmarket main page auto play trailer");
                            continue;
                        }

                        if (TextUtils.equals("campaign_1", experiment.getExpId())) {
                            experiments.add(experiment);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return experiments;
    }

    /**
     * Returns false when the start date is empty or unparsable. An empty or unparsable end date
     * leaves the experiment open-ended. Both bounds are exclusive: the current instant must be
     * strictly after the start and strictly before the end.
     */
    public static boolean isWithinDateRange(Experiment experiment) {
        boolean ret = false;
        try {
            final String expStartDateStr = experiment.getStartDate();
            final String expEndDateStr = experiment.getEndDate();

            final TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            Calendar now = Calendar.getInstance(timeZone);
            Date expStartDate = null;
            Date expEndDate = null;
            Date today = now.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

            if (!TextUtils.isEmpty(expStartDateStr)) {
                CPLog.debugWithValue(TAG, "expStartDateStr: " + expStartDateStr);
                expStartDate = sdf.parse(expStartDateStr);
                if (!TextUtils.isEmpty(expEndDateStr)) {
                    try {
                        CPLog.debugWithValue(TAG, "expEndDateStr: " + expEndDateStr);
                        expEndDate = sdf.parse(expEndDateStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (today.after(expStartDate) && (expEndDate == null || today.before(expEndDate))) {
                    CPLog.debugWithValue(TAG, experiment.getExpId() + " is alive!");
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //clear experiment data if experiment is not alive.
        if (!ret) {
            try {
                Hawk.delete(experiment.getExpId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //This function is to check if the experiment is enabled.
    //If it's not enabled, remove the data of the experiment
    public static boolean isExperimentEnabled(Experiment experiment) {
        // Deleting only removes the stored number; the method still returns the experiment's own
        // enabled flag.
        try {
            if (!experiment.isEnabled()) {
                try {
                    Hawk.delete(experiment.getExpId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return experiment.isEnabled();
    }

    /**
     * A stored number under the experiment id is reused, so the assignment stays fixed across
     * launches. Without one, random "device" draws Math.random() in [0, 1) and stores it. Random
     * "accountId" draws and stores only when the cached profile has an account id, and otherwise
     * returns -1 without storing, so it is retried later. Any other random value returns 0
     * unstored, and an unparsable stored string also yields 0.
     */
    public static double getExperimentNumber(Experiment experiment) {
        double myExpNum = 0;
        try {
            String savedExpStr = Hawk.get(experiment.getExpId(), null);
            if (TextUtils.isEmpty(savedExpStr)) {
                String random = experiment.getRandom();
                if ("device".equals(random)) {
                    myExpNum = Math.random();
                    Hawk.put(experiment.getExpId(), String.valueOf(myExpNum));
                } else if ("accountId".equals(random)) {
                    Me me = ProfileCache.getInstance().getMe2();
                    if (me != null && !TextUtils.isEmpty(me.accountId)) {
                        myExpNum = Math.random();
                        Hawk.put(experiment.getExpId(), String.valueOf(myExpNum));
                    } else {
                        myExpNum = -1;
                    }
                }
            } else {
                try {
                    myExpNum = Double.parseDouble(savedExpStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myExpNum;
    }

    /**
     * Scans groups in list order and returns the first enabled one whose range contains the
     * number. It returns null when none matches or the group list throws.
     */
    public static Group findEnabledGroup(double myExpNum, Experiment experiment) {
        try {
            for (Group group : experiment.getGroups()) {
                if (group.isEnabled()) {
                    double groupStartPosition = group.getGroupStartPosition();
                    double groupEndPosition = group.getGroupEndPosition();

                    CPLog.debugWithValue(TAG, "groupStartPosition: " + groupStartPosition);
                    CPLog.debugWithValue(TAG, "groupEndPosition: " + groupEndPosition);

                    CPLog.debugWithValue(TAG, "---myExpNum: " + myExpNum);

                    // The range is open at the start and closed at the end. With groups (0, 0.5]
                    // and (0.5, 1], the value 0.5 picks the first group and 0.7 the second, while
                    // 0 and -1 match neither.
                    if (myExpNum > groupStartPosition && myExpNum <= groupEndPosition) {
                        return group;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
