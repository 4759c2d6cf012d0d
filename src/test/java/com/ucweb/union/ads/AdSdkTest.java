/*
 * Tests the ad SDK's start and AdHelper's static helpers under Robolectric. The first test never
 * calls start before checking the registered services, so the SDK must already have been started
 * with the application that Robolectric creates. A later explicit start must then be refused.
 * After each test, SdkStarter.instance is cleared so this static does not carry into the next
 * test.
 */
package com.ucweb.union.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.ucweb.union.ads.common.config.AdConfigFetcher;
import com.ucweb.union.ads.common.d.StatsReporter;
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
import com.ucweb.union.ads.union.b.a.SdkSettings;
import com.ucweb.union.base.module.SdkStarter;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.net.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @After
    public void forgetStart() {
        SdkStarter.instance = null;
    }

    @Test
    public void appStartRegistersServicesAndRefusesSecondStart() {
        assertSame(RuntimeEnvironment.getApplication(), AdHelper.appContext);
        // Each listed service must be registered in ServiceLocator; the class name in the message
        // shows which one is missing.
        for (Class service : new Class[]{HttpClient.class, ImageLoader.class, AdConfigCache.class,
                AdConfigFetcher.class, SdkSettings.class, StatsReporter.class}) {
            assertNotNull(service.getSimpleName(), ServiceLocator.get(service));
        }
        // A second start must throw AssertionError. assertThrows returns the error, so its message
        // can be checked as well.
        AssertionError error = assertThrows(AssertionError.class,
                () -> AdSdkInitializer.start(RuntimeEnvironment.getApplication()));
        assertEquals("Duplicate start!", error.getMessage());
    }

    @Test
    public void helpersFollowTheirRules() {
        // The device id is the hex CRC32 of "<android_id>-<Build.SERIAL>-<Build.MODEL>". With
        // android_id "abc" the input starts "abc-"; an empty android_id is replaced by "N/A".
        Settings.Secure.putString(AdHelper.appContext.getContentResolver(), "android_id", "abc");
        assertEquals(Long.toHexString(crc32("abc-" + Build.SERIAL + "-" + Build.MODEL)), AdHelper.getDeviceId());
        Settings.Secure.putString(AdHelper.appContext.getContentResolver(), "android_id", "");
        assertEquals(Long.toHexString(crc32("N/A-" + Build.SERIAL + "-" + Build.MODEL)), AdHelper.getDeviceId());

        assertEquals("5d41402abc4b2a76b9719d911017c592", AdHelper.md5Key("hello"));
        // Empty input gives an empty string, not a digest.
        assertEquals("", AdHelper.md5Key(""));

        // With a length of 10, offset 4 and count 6 end exactly at 10 and pass. Count 7 reaches 11
        // and throws, and a negative offset throws even when count is 0.
        AdHelper.checkOffsetAndCount(10, 4, 6);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AdHelper.checkOffsetAndCount(10, 4, 7));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AdHelper.checkOffsetAndCount(10, -1, 0));

        // A "/" follows every part, including the last.
        assertEquals("a/b/c/", AdHelper.joinPaths("a", "b", "c"));
        // Builds an instance by class name, taking the constructor's parameter types and then the
        // arguments; here it calls new StringBuilder("x").
        assertEquals("x", AdHelper.newInstance("java.lang.StringBuilder", new Class[]{String.class}, "x").toString());
    }

    @Test
    public void replyParserReadsCodeMessageAndData() {
        // parseResponse returns a Pair: first the AdError made from "code" and "msg", second the
        // "data" object.
        Pair good = AdHelper.parseResponse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"x\":1}}", null);
        assertEquals(0, ((AdError) good.first).getCode());
        assertEquals("ok", ((AdError) good.first).getMessage());
        assertEquals(1, ((JSONObject) good.second).optInt("x"));

        // Text that is not JSON gives code 3000 and no data.
        Pair garbled = AdHelper.parseResponse("not json", null);
        assertEquals(3000, ((AdError) garbled.first).getCode());
        assertNull(garbled.second);

        Pair noCode = AdHelper.parseResponse("{\"msg\":\"m\"}", null);
        // A reply without "code" gives -1.
        assertEquals(-1, ((AdError) noCode.first).getCode());
    }

    /**
     * CRC32.getValue() returns the 32-bit checksum as a non-negative long, so Long.toHexString
     * never sign-extends it.
     */
    private static long crc32(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
