/*
 * Checks that DeviceRecognizer's answers (supported regions, login and guest switches, device
 * family) follow the device config entry downloaded from BackendStandIn, and how findConfig picks
 * one entry for a manufacturer and model. download drives the recognizer's asynchronous download
 * by pumping the Robolectric main looper until the listener reports. The token tests reuse it so
 * they load a device entry the same way the start-up does. Each test resets BackendStandIn first,
 * so entries and requests from an earlier test do not carry over.
 */
package com.zentevia.asiaplay.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.exception.ConfigNotAvailableException;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;
import com.zentevia.asiaplay.tv.model.DeviceConfig;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendStandIn;

/** The device family, region and switches come from the device config entry downloaded for this device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecognizerTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        // Reset before every test so device entries, network state and recorded requests left by
        // earlier tests are cleared.
        backend.reset();
    }

    /** Downloads the config as the start-up does; null on success, else the ConfigNotAvailableException or the error code. */
    public static Object download() {
        // A one-slot array lets the anonymous listener write a result that this method reads; it
        // stays null until a callback runs.
        final Object[] result = new Object[1];
        DeviceRecognizer.downloadDeviceConfig(new IJsonConfigDownloadListener() {
            @Override
            public void onSuccess() {
                // A marker rather than null, so the wait loop below can tell a success from no
                // answer yet.
                result[0] = "ok";
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // A ConfigNotAvailableException is returned as it is, so callers can test its
                // type; any other failure is reduced to its error code, boxed as an Integer.
                result[0] = exception instanceof ConfigNotAvailableException ? exception : (Object) errorCode;
            }
        });
        // At most 500 rounds of about 20 ms, roughly ten seconds; each round runs queued
        // main-looper tasks so callbacks posted there are delivered, and sleeps so background work
        // can progress.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Maps the success marker back to null so callers can assertNull a good download.
        return "ok".equals(result[0]) ? null : result[0];
    }

    @Test
    public void entryDecidesRegionsAndSwitchesAndOutlivesLogout() {
        // One entry with two switches and a single region; TW is then refused because only the
        // listed regions count.
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), Collections.singletonList("ID"));
        assertNull(download());
        assertTrue(DeviceRecognizer.isRegionSupported("ID"));
        assertFalse(DeviceRecognizer.isRegionSupported("TW"));
        assertTrue(DeviceRecognizer.isBypassLoginDevice() && DeviceRecognizer.isPartnerDevice());
        // guestAllowed is not among the switches, so guests are refused.
        assertFalse(DeviceRecognizer.isGuestAllowed());

        // logout wipes the records but keeps the device entry; a later start reads it back from storage
        RecordTool.clearRecords(CPApplication.getInstance());
        // Dropping the in-memory config makes the next query read the entry back from storage,
        // which must have survived clearRecords.
        DeviceRecognizer.deviceConfig = null;
        assertTrue(DeviceRecognizer.isIndiHomeDevice() && DeviceRecognizer.isBypassLoginDevice());

        // no regions listed: the app's own regions
        backend.setDeviceConfig("openmarket", Collections.singletonList("guestAllowed"), null);
        assertNull(download());
        for (String region : new String[]{"TW", "ID", "SG"}) {
            assertTrue(region, DeviceRecognizer.isRegionSupported(region));
        }
        assertFalse(DeviceRecognizer.isRegionSupported("US"));
        // A null region is refused rather than throwing.
        assertFalse(DeviceRecognizer.isRegionSupported(null));
        assertTrue(DeviceRecognizer.isGuestAllowed());
        // Switches of the earlier entry do not linger: the new download replaced them.
        assertFalse(DeviceRecognizer.isBypassLoginDevice() || DeviceRecognizer.isPartnerDevice());
    }

    @Test
    public void entryChoiceAndErrors() {
        DeviceConfig any = entry("*", "openmarket");
        DeviceConfig sony = entry("Sony", "sony");
        DeviceConfig sharpModel = entry("*", "sharp", "LC-50");
        // The plain wildcard is listed first, so the named manufacturer below must win by its
        // match, not by its position.
        List<DeviceConfig> file = Arrays.asList(any, sharpModel, sony);
        // a named manufacturer wins over "*", ignoring case; a listed model must match
        assertEquals("sony", DeviceRecognizer.findConfig(file, "SONY", "BRAVIA").group);
        // Acme matches only the wildcard entries; with both matching, the one earlier in the list
        // wins, here the plain one.
        assertEquals("openmarket", DeviceRecognizer.findConfig(file, "Acme", "LC-50").group);
        // Reordered, the model-bound wildcard comes first and matches, its model compared ignoring
        // case.
        assertEquals("sharp", DeviceRecognizer.findConfig(Arrays.asList(sharpModel, any), "Acme", "lc-50").group);
        // LC-60 is not in that entry's model list, so it is skipped and the plain wildcard is
        // used.
        assertEquals("openmarket", DeviceRecognizer.findConfig(Arrays.asList(sharpModel, any), "Acme", "LC-60").group);
        // No wildcard and no manufacturer match gives null rather than an exception.
        assertNull(DeviceRecognizer.findConfig(Collections.singletonList(sony), "Acme", "X"));

        // a file without an entry for this device, and no network
        backend.setDeviceUnsupported();
        // The backend serves a config file with no entry for this device, which the recognizer
        // reports as ConfigNotAvailableException.
        assertTrue(download() instanceof ConfigNotAvailableException);
        backend.setNetworkUp(false);
        try {
            // With the network down the listener gets error code -1 and some other exception,
            // which download returns as the boxed code.
            assertEquals(-1, download());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests without a
            // network.
            backend.setNetworkUp(true);
        }
    }

    /**
     * Builds an entry directly, so findConfig is tested without a download; no models gives an
     * empty list, which matches any model, as the plain wildcard shows.
     */
    private static DeviceConfig entry(String manufacturer, String group, String... models) {
        DeviceConfig c = new DeviceConfig();
        c.manufacturer = manufacturer;
        c.group = group;
        c.models = Arrays.asList(models);
        return c;
    }
}
