package com.renrelix.fsdk.callmonitor.api;

import android.text.TextUtils;

import com.renrelix.fsdk.core.AdConfig;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.util.TelephonyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Builds GET URLs against AdConfig.host and returns raw response bodies. Every network or parse
 * failure is swallowed and shows up as null or as no result.
 */
public class NumberQueryApi {

    /**
     * Fire-and-forget: the request runs on a new single-thread executor, shut down once the request
     * ends, so the caller never blocks and never sees the outcome.
     */
    public static void reportNumber(final String number, final String e164, final String tag, final int type) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                httpGet(buildUrl(new ApiRequest() {
                    @Override
                    public String getPath() {
                        return "/lookup/report";
                    }

                    @Override
                    public String getQuery() {
                        StringBuilder builder = new StringBuilder();
                        try {
                            // URLEncoder throws on a null value. The catch below then ends the
                            // query early, so only the pairs appended before it are sent.
                            builder.append("&number=").append(URLEncoder.encode(number, "utf-8"));
                            builder.append("&e164=").append(URLEncoder.encode(e164, "utf-8"));
                            builder.append("&tag=").append(URLEncoder.encode(tag, "utf-8"));
                            builder.append("&type=").append(URLEncoder.encode(String.valueOf(type), "utf-8"));

                            builder.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
                            builder.append("&tn=").append(URLEncoder.encode("adsdk_" + AppContextHolder.appContext.getPackageName(), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return builder.toString();
                    }
                }));
            }
        });
        executorService.shutdown();

    }

    /**
     * Does blocking network I/O on the calling thread, so it cannot be called from the main
     * thread. Returns null when the request fails, the body is empty or parsing throws.
     */
    public static PhoneNumberInfo querySingleNumber(final String number) {
        String bodyStr = httpGet(buildUrl(new ApiRequest() {
            @Override
            public String getPath() {
                return "/lookup/searchsdk";
            }

            @Override
            public String getQuery() {
                StringBuilder builder = new StringBuilder();
                try {
                    // There is no leading "&" here because buildUrl adds one before the query.
                    builder.append("number=").append(URLEncoder.encode(number, "utf-8"));
                    builder.append("&country=").append(URLEncoder.encode(TelephonyUtils.getCountryIso(), "utf-8"));
                    builder.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return builder.toString();
            }
        }));

        Logger.logDebug("NumberQueryApi", " doQuerySingleNumber bodyStr > " + bodyStr);

        PhoneNumberInfo phoneNumberInfo = null;
        if (!TextUtils.isEmpty(bodyStr)) {
            try {
                phoneNumberInfo = new PhoneInfoParser().parse(new JSONObject(bodyStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phoneNumberInfo;
    }


    /**
     * Returns the body only for HTTP 200. Any other status, an I/O error or a timeout gives null.
     * The connect timeout is 20 s and each read may wait 30 s.
     */
    private static String httpGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            Logger.logDebug("NumberQueryApi", " doQuerySingleNumber urlStr > " + urlStr);
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(20 * 1000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the body in 1 KB chunks until end of stream, so the whole response is
                // held in memory.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                inputStream.close();
                outputStream.close();
                byte[] data = outputStream.toByteArray();
                // Decoded with the platform default charset.
                return new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }


    /**
     * Shape: host + path + "?la=<language>&" + query + "&form=...&env=...". For example,
     * "/lookup/searchsdk" gives
     * "<host>/lookup/searchsdk?la=en&number=...&country=...&ts=...&form=...&env=...".
     */
    private static String buildUrl(ApiRequest request) {
        StringBuilder builder = new StringBuilder();
        builder.append(AdConfig.host);
        builder.append(request.getPath());

        try {
            builder.append("?la=").append(URLEncoder.encode(DeviceInfo.getInstance().getLanguage(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The language is appended unencoded here. UTF-8 is always supported by Java, so this
            // branch does not run in practice.
            builder.append("?la=").append(DeviceInfo.getInstance().getLanguage());
        }
        builder.append("&").append(request.getQuery());
        builder.append("&form=").append(DeviceInfo.getForm());
        builder.append("&env=").append(AdConfig.env);
        Logger.logDebug("adsdk", "getURL:" + builder.toString());
        return builder.toString();
    }


    /**
     * Supplies the path and the query pairs that buildUrl places between its fixed leading and
     * trailing parameters.
     */
    public interface ApiRequest {
        String getPath();

        String getQuery();
    }

}
