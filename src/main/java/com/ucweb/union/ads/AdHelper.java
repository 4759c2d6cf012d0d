/*
 * Static helpers for the ad SDK, plus a banner adapter listener. Requests to the ad server are
 * built as Uri.Builder from SdkSettings.slotUrl, and toHttpRequest turns them into an HttpRequest.
 * parseResponse splits a reply into an AdError and the data object. Reports are built as
 * AdEventReport and passed to the StatsReporter service through sendReport. Several helpers read
 * the static appContext. As an instance, it is bound to one BannerAdView: it sets that view's
 * fields and forwards adapter events to its listener.
 */
package com.ucweb.union.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ucweb.union.ads.a.e.AdEventReport;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.common.d.StatsReporter;
import com.ucweb.union.ads.common.d.a.StatsReport;
import com.ucweb.union.ads.mediation.listener.BannerAdapterListener;
import com.ucweb.union.ads.mediation.listener.MediationAdapter;
import com.ucweb.union.ads.union.b.a.SdkSettings;
import com.ucweb.union.b.c.UserAgent;
import com.ucweb.union.base.a.AppInfo;
import com.ucweb.union.base.f.ErrorCallback;
import com.ucweb.union.base.params.Params;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.ui.layout.Layouts;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** 辅助类 */
public class AdHelper implements BannerAdapterListener {
  /**
   * The banner whose container, listener and pending state the adapter callbacks update.
   */
  private BannerAdView bannerAdView;

  AdHelper(BannerAdView bannerAdView) {
    this.bannerAdView = bannerAdView;
  }

  /**
   * @return 当前网络连接信息
   */
  public static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager connectivity =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getSystemService may return null. Callers then see no network info.
    if (connectivity == null) {
      return null;
    }

    return connectivity.getActiveNetworkInfo();
  }

  /**
   * The same "id" value fills both the pub and the pubkey parameters.
   */
  public static Uri.Builder slotUriBuilder(AdConfig params) {
    // SdkSettings must already be registered in ServiceLocator. The path "/index.php" is joined to
    // the host as plain text.
    String host = ((SdkSettings) ServiceLocator.get(SdkSettings.class)).slotUrl();

    Uri uri = Uri.parse(host + "/index.php");
    Uri.Builder builder = uri.buildUpon();

    // If remote_ip is unset, the ip parameter is sent empty.
    builder.appendQueryParameter(
        "ip", ((SdkSettings) ServiceLocator.get(SdkSettings.class))
            .getString("remote_ip", ""));
    builder.appendQueryParameter(
        "ua", UserAgent.get());
    builder.appendQueryParameter(
        "pub", params.get("id"));
    builder.appendQueryParameter(
        "pubkey", params.get("id"));
    builder.appendQueryParameter(
        "format_type", "json");
    builder.appendQueryParameter(
        "versioncode", String.valueOf(AppInfo.versionCode()));
    // Publish_Channel is always sent with an empty value.
    builder.appendQueryParameter("Publish_Channel", "");

    return builder;
  }

  /**
   * Unparsable JSON yields code 3000 and null data. A missing "code" field yields -1.
   */
  public static Pair parseResponse(String response, ErrorCallback errorCallback) {
    int code;
    String message;
    JSONObject data;
    try {
      JSONObject root = new JSONObject(response);
      // For example, {"code":0,"msg":"ok","data":{}} gives AdError(0, "ok") and an empty data
      // object. If data is missing or is not an object, optJSONObject gives null.
      code = root.optInt("code", -1);
      message = root.optString("msg");
      data = root.optJSONObject("data");
      return Pair.create(new AdError(code, message), data);
    }
    catch (Exception e) {
      return Pair.create(new AdError(3000,
              "Fetch config " + " error" + e.getMessage()), null);
    }
  }

  public static StatsReport htmlSizeCheckReport(String campaignId,
                                                   int htmlWidth, int htmlHeight,
                                                   int adviewWidth, int adviewHeight,
                                                   List resourceList) {
    AdEventReport report = new AdEventReport("ad_html_size_check");
    report.put("campaign_id", campaignId);
    // Formatted as width, capital X, height, for example "320X50".
    report.put("size", htmlWidth + "X" + htmlHeight);
    report.put("real_size", adviewWidth + "X" + adviewHeight);

    // every entry is followed by "||||"
    Iterator iterator = resourceList.iterator();
    // For example, [x.js, y.png] gives "x.js||||y.png||||". An empty list gives an empty string.
    String resources = "";
    while (iterator.hasNext()) {
      // Each entry is cast to String, so a list entry of any other type throws ClassCastException.
      resources = resources + (String) iterator.next() + "||||";
    }
    report.put("res_list", resources);

    return report;
  }

  public static StatsReport newWindowReport(String campaignId,
                                                   String url, boolean newWindow) {
    AdEventReport report = new AdEventReport("ad_html_open_new_window");
    report.put("campaign_id", campaignId);
    report.put("url", url);
    report.put("new_window", newWindow ? "true" : "false");
    return report;
  }

  public static HttpRequest toHttpRequest(Uri.Builder builder) {
    Uri uri = builder.build();
    return HttpRequest.newBuilder().url(uri.toString()).build();
  }

  /**
   * throwRootCause always throws, so a failure never comes back as a null instance.
   */
  public static Object newInstance(Class clazz, Class[] paramsClass, Object... params) {
    Object instance = null;
    try {
      // getDeclaredConstructor together with setAccessible also reaches non-public constructors.
      // The String overload below uses getConstructor, which finds public ones only.
      Constructor ctor = clazz.getDeclaredConstructor(paramsClass);
      ctor.setAccessible(true);
      instance = ctor.newInstance(params);
    }
    catch (Throwable e) {
      // An InvocationTargetException is unwrapped to the constructor's own innermost exception
      // before it is thrown again.
      throwRootCause(e);
    }

    return instance;
  }

  public static Object newInstance(String className, Class[] paramsClass, Object... params) {
    Object object = null;

    try {
      Class clazz = Class.forName(className);
      Constructor ctor = clazz.getConstructor(paramsClass);
      ctor.setAccessible(true);
      object = ctor.newInstance(params);
    }
    catch (Exception e) {
      // Failures are only printed, and the method then returns null.
      e.printStackTrace();
    }

    return object;
  }

  /**
   * Joins android_id, the serial (read only from API level 9) and the model with "-". Values
   * flagged by StringUtils.isEmpty become "N/A". appContext must be set first.
   */
  public static String getDeviceId() {
    String id1 = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
    String id2 = isApiLevelAtLeast(9) ? Build.SERIAL : "";
    String id3 = Build.MODEL;

    String[] ids = {id1, id2, id3};

    StringBuilder sb = new StringBuilder();
    for (String id : ids) {
      // The separator goes only between entries, so three values give "a-b-c".
      if (sb.length() != 0) {
        sb.append("-");
      }
      if (StringUtils.isEmpty(id)) {
        id = "N/A";
      }
      sb.append(id);
    }
    // Long.toHexString gives lowercase hex with no leading zeros. For example, a CRC of 0x0ABC
    // gives "abc".
    long crc = StringUtils.crc32(sb.toString());
    return Long.toHexString(crc);
  }

  /**
   * Returns null for null input or when MD5 is unavailable.
   */
  public static String md5(byte[] data) {
    String result = null;
    if (data != null) {
      try {
        result = StringUtils.toHex(
                MessageDigest.getInstance("MD5").digest(data));
      }
      catch (NoSuchAlgorithmException e) {
      }
    }
    return result;
  }

  public static String joinPaths(String... paths) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < paths.length; i++) {
      // Every part gets a trailing separator, including the last. With "/" as the separator, ("a",
      // "b") gives "a/b/", and no parts give "".
      sb.append(paths[i]).append(File.separator);
    }
    return sb.toString();
  }

  public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
    // (offset | count) is negative if either value is. The subtraction avoids offset + count
    // overflowing. Example: size 10, offset 4, count 7 throws because 10 - 4 < 7.
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      String msg = String.format(
              "size=%s offset=%s byteCount=%s", arrayLength, offset, count);
      throw new ArrayIndexOutOfBoundsException(msg);
    }
  }

  /**
   * A RuntimeException from close() propagates. Checked close failures are dropped.
   */
  public static void closeQuietly(Closeable out) {
    try {
      if (out != null) {
        out.close();
      }
    }
    catch (RuntimeException ex) {
      // Rethrown explicitly so that the catch of Exception below does not swallow it.
      throw ex;
    }
    catch (Exception ignored) {
    }
  }

  public static void sendReport(String appTag, StatsReport report) {
    ((StatsReporter) ServiceLocator.get(StatsReporter.class)).send(appTag, report);
  }

  public static void reportUserEvent(String event, String pubKey, String campaignIds) {
    AdEventReport report = new AdEventReport(event, pubKey, campaignIds);
    switch (event) {
      case "user_click":
        // Only user_click adds net_state, then falls through to set report.sendNow like ad_send and
        // ad_show.
        NetworkInfo networkInfo = getActiveNetworkInfo(appContext);
        String networkState = networkInfo != null ? networkInfo.getTypeName() : "unavailable";
        report.put("net_state", networkState);
        // falls through
      case "ad_send":
      case "ad_show":
        // sendNow makes StatsReporter send this report at once, together with every queued one.
        // Other events wait in its queue.
        report.sendNow = true;
        break;
      default:
        break;
    }
    sendReport("EVCoreBusinessMediation", report);
  }

  public static void reportProductError(String event, String pubKey, String campaignIds,
                       int error) {
    AdEventReport report = new AdEventReport(event, pubKey, campaignIds);
    report.put("error_code", String.valueOf(error));
    // This report never sets sendNow, so it waits in StatsReporter until the next report that
    // does.
    sendReport("EVCoreProductMediation", report);
  }

  public static void logDebug(String tag, String format, Object... args) {
    final String tagStr = "UNIONADS";
    // Nothing is formatted unless DEBUG is loggable for UNIONADS. With no args a literal % needs
    // no escaping.
    if (Log.isLoggable(tagStr, Log.DEBUG)) {
      String msg = "[" + tag + "]" + format;
      if (args.length > 0) {
        // The tag is part of the format string, so a % in the tag is also read as a format sign.
        msg = String.format(msg, args);
      }
      Log.d(tagStr, msg);
    }
  }

  /**
   * Always throws, wrapping the innermost cause.
   */
  public static void throwRootCause(Throwable error) {
    throw new RuntimeException(getRootCause(error));
  }

  public static void checkState(boolean boolValue, String errorMsg) {
    if (!(boolValue)) {
      // This is an Error, so a catch of Exception does not catch it.
      throw new AssertionError(errorMsg);
    }
  }

  public static boolean isApiLevelAtLeast(int api) {
    return Build.VERSION.SDK_INT >= api;
  }

  public static boolean makeDirs(String path) {
    File dir = new File(path);
    // Returns true when the path already exists, even as a plain file, or when mkdirs creates it.
    return dir.exists() || dir.mkdirs();
  }

  public static Configuration getConfiguration() {
    return appContext.getResources().getConfiguration();
  }

  /**
   * 返回key的MD5值；无法计算时截取key的前32个字符
   */
  public static String md5Key(String key) {
    // Null or empty keys are returned unchanged.
    if (!TextUtils.isEmpty(key)) {
      String hashKey = md5(key.getBytes());
      // If MD5 gives no result, a key longer than 32 characters is cut to 32. For example, a
      // 40-character key keeps its first 32 characters. getBytes uses the platform's default
      // charset.
      key = StringUtils.isEmpty(hashKey) ? key.substring(0, key.length() > 32 ? 32 : key.length())
              : hashKey;
    }
    return key;
  }

  public static Throwable getRootCause(Throwable error) {
    // The identity check stops at a throwable that is its own cause, so the loop cannot spin on
    // it.
    while (error.getCause() != null && error != error.getCause()) {
      error = error.getCause();
    }
    return error;
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  public static String getFilesDirPath() {
    // The path is computed once from appContext and then reused.
    if (filesDirPath == null) {
      filesDirPath = appContext.getFilesDir().getAbsolutePath();
    }
    return filesDirPath;
  }

  /**
   * Matching is exact and case-sensitive, so "post" returns false.
   */
  public static boolean requiresRequestBody(String method) {
    return method.equals("POST") || method.equals("PUT")
            || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
  }

  public static boolean permitsRequestBody(String method) {
    // GET and HEAD are in neither list, so both methods return false for them.
    return requiresRequestBody(method) || method.equals("OPTIONS") || method.equals("DELETE")
            || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
  }

  @Override
  public void onAdLoaded(MediationAdapter adapter) {
    String adapterName;
    if (adapter != null) {
      adapterName = adapter.getName();
    } else {
      adapterName = "";
    }
    // Key 101 is where AdRequestBuilder stores the trimmed pub key. Missing yields "".
    String pubKey = (String) Params.getFrom(bannerAdView.requestParams, 101, "");
    reportProductError("banner_success", pubKey, adapterName, 0);
    logDebug("Banner", "[%s][%s]AdLoaded", adapterName, pubKey);
    // The container is replaced even when the view is not attached below.
    bannerAdView.container = adapter.getAdView();
    Context context = bannerAdView.getContext();
    // the loaded view is only attached while the hosting activity is alive
    if (!(context instanceof Activity && ((Activity) context).isFinishing()) && bannerAdView.container != null) {
      // Existing children are removed first, so the new ad replaces the previous one instead of
      // being added beside it.
      bannerAdView.removeAllViews();
      bannerAdView.addView(bannerAdView.container, Layouts.DEFAULT_PARAMS);
    }
    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdLoaded(bannerAdView);
    }
    // Runs after the listener has been notified.
    bannerAdView.clearPending();
  }

  @Override
  public void onAdFailed(MediationAdapter adapter, AdError error) {
    String adapterName;
    if (adapter != null) {
      adapterName = adapter.getName();
    } else {
      adapterName = "";
    }
    String pubKey = (String) Params.getFrom(bannerAdView.requestParams, 101, "");
    reportProductError("banner_fail", pubKey, adapterName, error.getCode());
    logDebug("Banner", "[%s][%s]AdError<%d><%s>", adapterName, pubKey, error.getCode(), error.getMessage());
    // code 1000 is reported at once; other errors only when loadNextAdapter() returns false
    if (error.getCode() == 1000 || !bannerAdView.loadNextAdapter()) {
      bannerAdView.clearPending();
      if (bannerAdView.adListener != null) {
        bannerAdView.adListener.onAdError(bannerAdView, error);
      }
    }
  }

  /**
   * Adapter event opened is forwarded as listener shown, closed as closed, and clicked as clicked.
   */
  @Override
  public void onAdOpened(MediationAdapter adapter) {
    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdShown(bannerAdView);
    }
  }

  @Override
  public void onAdClosed(MediationAdapter adapter) {
    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdClosed(bannerAdView);
    }
  }

  @Override
  public void onAdClicked(MediationAdapter adapter) {
    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdClicked(bannerAdView);
    }
  }

  /**
   * Must be assigned before getDeviceId(), getConfiguration(), getFilesDirPath() or a user_click report, since they read it without a
   * null check.
   */
  public static Context appContext;

  /**
   * Cache for getFilesDirPath. It is filled on the first call.
   */
  private static String filesDirPath;

}
