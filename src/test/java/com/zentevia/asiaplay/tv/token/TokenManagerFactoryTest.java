/*
 * Checks that TokenManagerFactory returns a manager class chosen from the device family and
 * switches of the entry loaded through DeviceRecognizerTest.download.
 */
package com.zentevia.asiaplay.tv.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentevia.asiaplay.tv.device.DeviceRecognizerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.BackendStandIn;

/** The device family of the downloaded device config picks the token manager; the first match wins. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerFactoryTest {

    private static Class<?> managerFor(String group, String... features) {
        // Each call sets a new device entry and downloads it again, so the factory sees only the
        // latest one.
        BackendStandIn.start().setDeviceConfig(group, Arrays.asList(features), null);
        assertNull(DeviceRecognizerTest.download());
        return TokenManagerFactory.createTokenManager().getClass();
    }

    @Test
    public void deviceFamilyPicksTheTokenManager() {
        // Reset once here; managerFor sets the entry for each case.
        BackendStandIn.start().reset();
        assertEquals(IndihomeIPDetectionTokenManager.class, managerFor("indihome", "ipDetection", "fiberHome"));
        assertEquals(OpenMarketTokenManager.class, managerFor("xiaomi"));
    }
}
