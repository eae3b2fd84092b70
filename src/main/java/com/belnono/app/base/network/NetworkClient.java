/*
 * Sends the app's backend requests over HttpURLConnection and returns each answer's data to a
 * ResultCallback. The public methods only choose a path, an optional JSON body and the type to
 * read, then call request. request runs the exchange on a shared cached thread pool and posts the
 * outcome through a main-looper Handler. The status in the answer decides whether data is parsed,
 * and any exception during the exchange becomes status false with the exception's message. Calls
 * can finish in any order, since each may run on a different pool thread.
 */
package com.belnono.app.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.belnono.app.BaseApplication;
import com.belnono.app.base.callbacks.ResultCallback;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.noorlifeapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the shop's backend (base URL in the base_url string) with JSON over HTTP. Each call
 * runs off the main thread; the answer {"status", "message", "data"} reaches the callback on the
 * main thread, with status false and a message when the server refuses or cannot be reached.
 */
public class NetworkClient {

    /**
     * Fifteen seconds, used both as the connect timeout and as the read timeout.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Static so every client shares one pool; a cached pool starts threads as concurrent requests
     * need them and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so callbacks can touch views whichever thread created the client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final String baseUrl;

    /**
     * The base URL comes from the application's context, so a client made with no context works.
     */
    public NetworkClient(Context context) {
        // Every request path is appended to this string directly, so base_url must end with the
        // separator that the paths lack.
        baseUrl = BaseApplication.getContext().getString(R.string.base_url);
    }

    /**
     * Whether the system reports a connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as not connected and is checked before isConnected is
        // asked.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void getNearMerchants(ResultCallback<NearMerchant> callback) {
        request("near_merchants", null, NearMerchant.class, callback);
    }

    public void getMerchantData(long merchantId, ResultCallback<PreReqData> callback) {
        // The id goes into the query string and the body is null, so this is a GET.
        request("merchant_data?merchant_id=" + merchantId, null, PreReqData.class, callback);
    }

    public void addFavourite(String merchantId, ResultCallback<Object> callback) {
        // A non-null body makes request send a POST.
        request("favourites/add", favouriteBody(merchantId), Object.class, callback);
    }

    public void removeFavourite(String merchantId, ResultCallback<Object> callback) {
        request("favourites/remove", favouriteBody(merchantId), Object.class, callback);
    }

    public void getDriverLocations(ResultCallback<GetDriverLocationsResponce> callback) {
        request("driver_locations", null, GetDriverLocationsResponce.class, callback);
    }

    private String favouriteBody(String merchantId) {
        JsonObject body = new JsonObject();
        // Built as a JsonObject so the id is written as a properly escaped JSON string.
        body.addProperty("merchant_id", merchantId);
        return body.toString();
    }

    /**
     * GETs path, or POSTs body when there is one, and hands the answer's data, read as type, to
     * the callback on the main thread.
     */
    private <T> void request(final String path, final String body, final Type type, final ResultCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                boolean status = false;
                String message;
                try {
                    // Opening the connection does not contact the server yet; that happens at
                    // getOutputStream or getInputStream below.
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // Without a body the method stays at the default GET.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        connection.setDoOutput(true);
                        // try-with-resources closes the stream, which finishes the request body
                        // before the response is read.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    JsonObject answer;
                    // getInputStream throws for HTTP status codes of 400 and above, so such
                    // answers reach the catch and their body is never parsed.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        answer = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    // A missing status counts as refused; a status sent as a string counts as true
                    // only when it reads "true".
                    status = answer.has("status") && answer.get("status").getAsBoolean();
                    message = answer.has("message") ? answer.get("message").getAsString() : "";
                    // Data is read only on success, so a refused call passes null to the callback
                    // even if the server sent data.
                    if (status && answer.has("data")) {
                        // Gson reads the data member into type; fields absent from the JSON keep
                        // their defaults.
                        data = gson.fromJson(answer.get("data"), type);
                    }
                } catch (Exception e) {
                    status = false;
                    // Failures in connecting, writing, reading, parsing and Gson all end here, so
                    // any exception still produces one callback with status false.
                    message = "Server request failed: " + e.getMessage();
                }
                // Copied into final locals because the anonymous Runnable below can only capture
                // effectively final variables.
                final T result = data;
                final boolean resultStatus = status;
                final String resultMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, resultStatus, resultMessage);
                    }
                });
            }
        });
    }
}
