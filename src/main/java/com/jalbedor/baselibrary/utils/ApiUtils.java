/*
 * Queues HTTP GETs to REPORT_SERVER on a single daemon thread named "report", so callers never
 * block and requests leave in call order. report URL-encodes a message as UTF-8 under msg, while
 * send takes its path and query exactly as given. Only a non-200 answer or an exception is logged,
 * under the tag "mrs".
 */
package com.jalbedor.baselibrary.utils;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends reports to the report server, one at a time on a worker thread.
 */
public class ApiUtils {

    /** The report server's address; the host points it at its server (this machine for runs). */
    public static String REPORT_SERVER = "http://localhost:8080";

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "report");
        thread.setDaemon(true);
        return thread;
    });

    public static void report(String msg) {
        // URLEncoder turns spaces into "+", so "ad init onAdClose" goes out as
        // msg=ad+init+onAdClose.
        send("/report?msg=" + URLEncoder.encode(msg, StandardCharsets.UTF_8));
    }

    /** Sends a GET of pathAndQuery to the report server; a failure is logged, not thrown. */
    public static void send(String pathAndQuery) {
        // The address is read on the caller's thread, so changing REPORT_SERVER later does not
        // redirect requests that are already queued.
        String url = REPORT_SERVER + pathAndQuery;
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w("mrs", "=========report " + pathAndQuery + " answered " + code);
                }
            } catch (Exception e) {
                Log.w("mrs", "=========report " + pathAndQuery + " failed: " + e);
            }
        });
    }
}
