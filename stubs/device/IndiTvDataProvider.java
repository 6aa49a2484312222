package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.norderia.tv.aidl.IDataProvider;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the data provider app of a NordeRia box (package com.xmedia.inditv, AIDL IDataProvider bound with the
 * action com.norderia.tv.service.dataprovider): it answers the IndiHome id of the box's subscriber, a service token
 * derived from that id and the box's serial, and its own version.
 */
public final class IndiTvDataProvider extends IDataProvider.Stub {
    public static final String ACTION = "com.norderia.tv.service.dataprovider";
    public static final String PACKAGE = "com.xmedia.inditv";
    public static final ComponentName COMPONENT = new ComponentName(PACKAGE, PACKAGE + ".DataProviderService");

    private final String indiHomeId;

    private IndiTvDataProvider(String indiHomeId) {
        this.indiHomeId = indiHomeId == null ? "" : indiHomeId;
        attachInterface(this, "com.norderia.tv.aidl.IDataProvider");
    }

    /** Puts the provider app on the box with the subscriber's IndiHome id (null or "": no subscriber). */
    public static IndiTvDataProvider install(String indiHomeId) {
        IndiTvDataProvider provider = new IndiTvDataProvider(indiHomeId);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(COMPONENT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(COMPONENT, new IntentFilter(ACTION));
        // the app binds the action and package resolved to this component (CommonUtils.createExplicitIntent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE).setComponent(COMPONENT), COMPONENT, provider);
        return provider;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public String getIndiHomeId() {
        return indiHomeId;
    }

    @Override
    public String getServiceToken() {
        return indiHomeId.isEmpty() ? "" : Integer.toHexString((indiHomeId + "/" + android.os.Build.SERIAL).hashCode());
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }
}
