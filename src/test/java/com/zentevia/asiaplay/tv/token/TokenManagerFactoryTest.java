package com.zentevia.asiaplay.tv.token;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.BackendStandIn;

/** J2: the device family of the downloaded device config picks the token manager; the first match wins. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerFactoryTest {

    private static Class<?> managerFor(String group, String... features) throws InterruptedException {
        BackendStandIn.start().setDeviceConfig(group, Arrays.asList(features), null);
        final Boolean[] ok = new Boolean[1];
        DeviceRecognizer.downloadDeviceConfig(new IJsonConfigDownloadListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                ok[0] = false;
            }
        });
        for (int i = 0; i < 250 && ok[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, ok[0]);
        return TokenManagerFactory.createTokenManager().getClass();
    }

    @Test
    public void deviceFamilyPicksTheTokenManager() throws InterruptedException {
        BackendStandIn.start().reset();
        assertEquals(GTTokenManager.class, managerFor("foxconngt"));
        assertEquals(TopMSOTokenManager.class, managerFor("topmso"));
        assertEquals(IndihomeTokenManager.class, managerFor("indihome"));
        assertEquals(IndihomeIPDetectionTokenManager.class, managerFor("indihome", "ipDetection", "fiberHome"));
        assertEquals(FiberHomeTokenManager.class, managerFor("indihome", "fiberHome"));
        assertEquals(IndihomeTokenManager.class, managerFor("norderia"));
        assertEquals(FirstMediaTokenManager.class, managerFor("firstmedia"));
        assertEquals(OpenMarketTokenManager.class, managerFor("openmarket"));
        assertEquals(OpenMarketTokenManager.class, managerFor("xiaomi"));
    }
}
