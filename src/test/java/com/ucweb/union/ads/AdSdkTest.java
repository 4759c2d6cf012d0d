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
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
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
        for (Class service : new Class[]{HttpClient.class, ImageLoader.class, AdConfigCache.class,
                AdConfigFetcher.class, com.ucweb.union.ads.union.b.a.a.class, com.ucweb.union.ads.common.d.e.class}) {
            assertNotNull(service.getSimpleName(), ServiceLocator.get(service));
        }
        AssertionError error = assertThrows(AssertionError.class,
                () -> AdSdkInitializer.start(RuntimeEnvironment.getApplication()));
        assertEquals("Duplicate start!", error.getMessage());
    }

    @Test
    public void helpersFollowTheirRules() {
        Settings.Secure.putString(AdHelper.appContext.getContentResolver(), "android_id", "abc");
        assertEquals(Long.toHexString(crc32("abc-" + Build.SERIAL + "-" + Build.MODEL)), AdHelper.a());
        Settings.Secure.putString(AdHelper.appContext.getContentResolver(), "android_id", "");
        assertEquals(Long.toHexString(crc32("N/A-" + Build.SERIAL + "-" + Build.MODEL)), AdHelper.a());

        assertEquals("5d41402abc4b2a76b9719d911017c592", AdHelper.b("hello"));
        assertEquals("", AdHelper.b(""));

        AdHelper.a(10, 4, 6);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AdHelper.a(10, 4, 7));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AdHelper.a(10, -1, 0));

        assertEquals("a/b/c/", AdHelper.a("a", "b", "c"));
        assertEquals("x", AdHelper.a("java.lang.StringBuilder", new Class[]{String.class}, "x").toString());
    }

    @Test
    public void replyParserReadsCodeMessageAndData() {
        Pair good = AdHelper.a("{\"code\":0,\"msg\":\"ok\",\"data\":{\"x\":1}}", (com.ucweb.union.base.f.a) null);
        assertEquals(0, ((AdError) good.first).getCode());
        assertEquals("ok", ((AdError) good.first).getMessage());
        assertEquals(1, ((JSONObject) good.second).optInt("x"));

        Pair garbled = AdHelper.a("not json", (com.ucweb.union.base.f.a) null);
        assertEquals(3000, ((AdError) garbled.first).getCode());
        assertNull(garbled.second);

        Pair noCode = AdHelper.a("{\"msg\":\"m\"}", (com.ucweb.union.base.f.a) null);
        assertEquals(-1, ((AdError) noCode.first).getCode());
    }

    private static long crc32(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
