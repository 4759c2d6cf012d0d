/*
 * Tests the ad SDK against a local AdServerStub: image loading, banner and interstitial loads by
 * placement key, error codes, and stats reports. Before each test the server's URL is stored as
 * "slot_url" in the preferences of AdHelper.appContext, and then a plain Activity is built to host
 * the ads. Loads finish asynchronously, so each test polls with await, which also runs tasks
 * posted to the main looper. Recorder appends every lifecycle callback to the shared events list,
 * and tests compare its toString, so both the events and their order are checked.
 */
package com.ucweb.union.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ucweb.union.base.module.SdkStarter;
import com.ucweb.union.ui.gif.GifDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {
    private AdServerStub server;
    private Activity activity;
    /**
     * Shared by every Recorder of a test; a second ad in the same test appends to the same list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new AdServerStub().start();
        PreferenceManager.getDefaultSharedPreferences(AdHelper.appContext).edit()
                .putString("slot_url", server.url()).commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the static SdkStarter.instance so it does not carry into the next test.
        SdkStarter.instance = null;
    }

    @Test
    public void imagesLoadOneAfterAnotherAndFailuresAreReported() throws Exception {
        List<Object> results = new ArrayList<>();
        // Adds either the Drawable or "failed" in the order callbacks arrive, so each index
        // matches the request made at that position.
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onLoaded(Drawable drawable) {
                results.add(drawable);
            }

            @Override
            public void onLoadFailed() {
                results.add("failed");
            }
        };
        // Makes Robolectric's bitmap decoding fail on bytes that are not a real image, so the JSON
        // file below reaches onLoadFailed instead of decoding into a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Expected: PNG becomes a BitmapDrawable, GIF becomes a GifDrawable, the missing file gets
        // a 404 from the server, the empty URL fails, and the JSON is served with 200 but cannot
        // be decoded. Results are checked by index, so callbacks must come in request order.
        ImageLoader.load(new ImageRequest(server.url() + "/img/ad.png"), listener);
        ImageLoader.load(new ImageRequest(server.url() + "/img/ad.gif"), listener);
        ImageLoader.load(new ImageRequest(server.url() + "/img/none.png"), listener);
        ImageLoader.load(new ImageRequest(""), listener);
        ImageLoader.load(new ImageRequest(server.url() + "/img/inventory.json"), listener);
        await(() -> results.size() == 5);
        assertTrue(results.get(0) instanceof BitmapDrawable);
        assertTrue(results.get(1) instanceof GifDrawable);
        assertEquals("failed", results.get(2));
        assertEquals("failed", results.get(3));
        assertEquals("failed", results.get(4));
    }

    @Test
    public void bannerSkipsAbsentNetworkAndShowsUnionAd() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        banner.setAdListener(new Recorder());
        banner.loadAd(AdRequest.newBuilder().pubKey("banner_key").build());
        // The first callback must be "loaded", with no error before it.
        await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        // The banner's first child is the ad view, and that view's first child shows the ad image.
        ViewGroup adView = (ViewGroup) banner.getChildAt(0);
        assertTrue(adView.getChildAt(0) instanceof ImageView);
        // performClick runs synchronously, so "clicked" is already recorded without waiting.
        adView.performClick();
        assertEquals("[loaded, clicked]", events.toString());
    }

    @Test
    public void interstitialFallsBackToNextEntryAndShows() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new Recorder());
        ad.loadAd(AdRequest.newBuilder().pubKey("fallback_key").build());
        await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        // show() must open a dialog and report "shown" at once. The "ad_show" stats request
        // reaches the server later, hence the await.
        ad.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[loaded, shown]", events.toString());
        await(() -> hasReport("ad_show"));
    }

    @Test
    public void unknownPlacementAndInvalidConfigGiveError1002() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        banner.setAdListener(new Recorder());
        // The server answers an unknown key on /config with a 404. Waiting for the first error
        // before starting the second load fixes the order of the two entries.
        banner.loadAd(AdRequest.newBuilder().pubKey("unknown_key").build());
        await(() -> events.size() == 1);
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new Recorder());
        // invalid_key must also end in error 1002, the same code as an unknown placement.
        ad.loadAd(AdRequest.newBuilder().pubKey("invalid_key").build());
        await(() -> events.size() == 2);
        assertEquals("[error 1002, error 1002]", events.toString());
    }

    @Test
    public void realtimeReportCarriesWaitingOnes() throws Exception {
        // A product error on its own is held back: 300 ms later the server has recorded nothing.
        AdHelper.reportProductError("banner_fail", "pk", "union", 5);
        Thread.sleep(300);
        assertTrue(server.stats().isEmpty());
        // A user event is sent at once and takes the held error with it, so the server sees the
        // error first (index 0) and the click second.
        AdHelper.reportUserEvent("user_click", "pk", "c1");
        await(() -> server.stats().size() == 2);
        Map<String, String> error = server.stats().get(0);
        assertEquals("EVCoreProductMediation", error.get("app"));
        assertEquals("5", error.get("error_code"));
        Map<String, String> click = server.stats().get(1);
        assertEquals("EVCoreBusinessMediation", click.get("app"));
        assertEquals("user_click", click.get("event"));
        assertEquals("pk", click.get("pub"));
        assertEquals("c1", click.get("campaign_ids"));
        assertTrue(click.containsKey("net_state"));
    }

    private boolean hasReport(String event) {
        // Searches a copy of the recorded stats for a request whose "event" parameter matches.
        return server.stats().stream().anyMatch(report -> event.equals(report.get("event")));
    }

    /**
     * Tries up to 250 rounds, each running pending main-looper tasks and then sleeping 20 ms
     * (about 5 s of sleep in total) so background requests can finish. The final assert fails the
     * test if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Inner, not static, so it can append to the enclosing test's events list. onAdClosed records
     * nothing, so closing an ad never shows in the list.
     */
    private class Recorder implements AdLifecycleListener {
        @Override
        public void onAdLoaded(Ad ad) {
            events.add("loaded");
        }

        @Override
        public void onAdError(Ad ad, AdError error) {
            events.add("error " + error.getCode());
        }

        @Override
        public void onAdShown(Ad ad) {
            events.add("shown");
        }

        @Override
        public void onAdClicked(Ad ad) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(Ad ad) {
        }
    }
}
