/*
 * install registers this binder with Robolectric, so the app's bind to the action's component gets
 * this object; getParam ignores its id argument and looks the setting up by tag alone.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import net.dortatra.app.ott.huawei.service.IPTV;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the operator's IPTV service on an IndiHome box (package net.dortatra.app.ott.huawei.service, bound with
 * the action net.dortatra.app.ott.huawei.service.remote): getParam answers the box's settings by name, e.g.
 * "ntvuseraccount" (the subscriber's IndiHome number); a setting the box does not have answers "".
 */
public final class HuaweiIptvService extends IPTV.Stub {
    public static final String ACTION = "net.dortatra.app.ott.huawei.service.remote";
    public static final ComponentName COMPONENT =
            new ComponentName("net.dortatra.app.ott.huawei.service", "net.dortatra.app.ott.huawei.service.IPTVService");

    private final Map<String, String> settings = new LinkedHashMap<>();

    /** Puts the service on the box with the subscriber's account (null or "": a box nobody has signed in to). */
    public static HuaweiIptvService install(String userAccount) {
        HuaweiIptvService service = new HuaweiIptvService();
        service.settings.put("ntvuseraccount", userAccount == null ? "" : userAccount);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(COMPONENT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(COMPONENT, new IntentFilter(ACTION));
        // the app binds the action resolved to this component (CommonUtils.createExplicitIntent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(COMPONENT), COMPONENT, service);
        return service;
    }

    @Override
    public String getParam(String tag, int id) {
        String value = settings.get(tag);
        return value == null ? "" : value;
    }
}
