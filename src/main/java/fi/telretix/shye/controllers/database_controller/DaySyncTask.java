/*
 * Sends daily-log data to the server with OkHttp and, in its full-sync kind, walks back over local
 * days to queue pushes and upload meals. Kind 0 sends a day's note, water and goal review. Kind 1
 * sends only its water, and both send a JSON PATCH to the daily-data path with a bearer token. Any
 * other kind scans 99 days starting a week ahead. doInBackground forwards to runSync and
 * onPostExecute to handleResult, and handleResult uses the shared ApiClient.requestCounter to
 * decide when a run that asked for notification restarts the app.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ApiClient;
import api.ApiRequest;
import app.api.SyncRunnable;

import okhttp3.Request;
import okhttp3.Response;

import fi.telretix.shye.ShyeApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;

import meal.DailyLog;
import meal.Meal2;

import fg.StartupTimeZoneReceiver;

import settings.AppSettings;

import analytics.DateUtils2;
import analytics.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.json.JSONObject;

public final class DaySyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * 0 pushes the full day, 1 pushes water only, and any other value runs the multi-day scan;
     * payload is a DailyLog for 0 and 1.
     */
    public final int kind;
    public final Object payload;
    /**
     * When true, the restart of the app is tied to the request counter reaching zero.
     */
    public final boolean notifyWhenDone;

    public DaySyncTask(Object payload, boolean notifyWhenDone, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.notifyWhenDone = notifyWhenDone;
    }

    /**
     * Runs on the AsyncTask background thread, which is why it can make blocking database calls
     * and HTTP calls.
     */
    public final void runSync() {
        int kind = this.kind;
        Object payload = this.payload;
        // The token stays empty when there is no controller instance or application context, and
        // becomes "none" when no token was ever saved.
        String accessToken = "";
        String water = "0";
        switch (kind) {
            case 0: {
                DailyLog entry = (DailyLog) payload;
                // Builds yyyy-MM-dd with zero padding: month 9 gives "09" and month 11 gives "11",
                // and days are padded the same way.
                String date = String.valueOf(entry.getYear()) + "-" + (entry.month < 10 ? "0" + entry.month : String.valueOf(entry.month)) + "-" + (entry.day < 10 ? "0" + entry.day : String.valueOf(entry.day));
                String entryNote = entry.getNote();
                // String.valueOf on a null Integer gives the text "null", so the contains check
                // below keeps the default water of "0" in that case.
                String waterStr = String.valueOf(entry.getWater());
                String goalStr = String.valueOf(entry.goalReview);
                if (ApiClient.isLoggedIn()) {
                    // The row is marked synced and saved before the request is sent, and the catch
                    // below resets it when the request fails or is rejected.
                    Boolean synced = entry.synced;
                    if (!(synced != null ? synced : false)) {
                        entry.synced = true;
                        DatabaseController.database.mealGroupDao().update(entry);
                    }
                }
                boolean containsNull = waterStr.contains("null");
                if (!containsNull) {
                    water = waterStr;
                }
                if (DatabaseController.getInstance() != null) {
                    Context context = ShyeApplication.instance;
                    if (context != null) {
                        // Mode 0 is Context.MODE_PRIVATE.
                        accessToken = context.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
                    }
                }
                if (ApiClient.isLoggedIn()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("day", date);
                        jsonObject.put("daily_note", entryNote);
                        // parseInt throws on non-numeric text. For example, a null goalReview
                        // becomes "null", the catch runs, and the day is marked unsynced without
                        // any request being sent.
                        jsonObject.put("water", Integer.parseInt(water));
                        jsonObject.put("goal_review", Integer.parseInt(goalStr));
                        System.out.println("daily_note: " + entryNote + ", water: " + water + ", goal: " + goalStr + ", day: " + date);
                        ApiClient.ensureClient();
                        // The body and media type are kept in static fields of ApiClient, which
                        // other requests also write.
                        ApiClient.requestBody = RequestBody.create(ApiClient.mediaType = MediaType.get("application/json"), jsonObject.toString().getBytes("utf-8"));
                        RequestBody requestBody = (RequestBody) ApiClient.requestBody;
                        System.out.println(requestBody.toString());
                        Request.Builder requestBuilder = new Request.Builder();
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append(ApiClient.baseUrl);
                        urlBuilder.append(ApiClient.dailyDataPath);
                        requestBuilder.url(urlBuilder.toString());
                        requestBuilder.method("PATCH", ApiClient.requestBody);
                        requestBuilder.addHeader("Content-Type", "application/json");
                        requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
                        Request request = requestBuilder.build();
                        OkHttpClient client = ApiClient.httpClient;
                        // execute blocks until the server answers, which is allowed because
                        // runSync is called from doInBackground.
                        Response response = client.newCall(request).execute();
                        ApiClient.lastResponse = response;
                        // isSuccessful reads only the status code held on the Response, so
                        // checking it after close still works.
                        response.close();
                        // A status outside 200 to 299 becomes an IOException, so a rejected
                        // request reaches the same catch as a network error.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        markUnsynced(entry);
                    }
                }
                break;
            }
            case 1: {
                DailyLog entry = (DailyLog) payload;
                // Same flow as kind 0, but the body carries only the day and the water.
                String date = String.valueOf(entry.getYear()) + "-" + (entry.month < 10 ? "0" + entry.month : String.valueOf(entry.month)) + "-" + (entry.day < 10 ? "0" + entry.day : String.valueOf(entry.day));
                String waterStr = String.valueOf(entry.getWater());
                if (ApiClient.isLoggedIn()) {
                    Boolean synced = entry.synced;
                    if (!(synced != null ? synced : false)) {
                        entry.synced = true;
                        DatabaseController.database.mealGroupDao().update(entry);
                    }
                }
                boolean containsNull = waterStr.contains("null");
                if (!containsNull) {
                    water = waterStr;
                }
                if (DatabaseController.getInstance() != null) {
                    Context context = ShyeApplication.instance;
                    if (context != null) {
                        accessToken = context.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
                    }
                }
                if (ApiClient.isLoggedIn()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("day", date);
                        jsonObject.put("water", Integer.parseInt(water));
                        ApiClient.ensureClient();
                        ApiClient.requestBody = RequestBody.create(ApiClient.mediaType = MediaType.get("application/json"), jsonObject.toString().getBytes("utf-8"));
                        RequestBody requestBody = (RequestBody) ApiClient.requestBody;
                        System.out.println(requestBody.toString());
                        Request.Builder requestBuilder = new Request.Builder();
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append(ApiClient.baseUrl);
                        urlBuilder.append(ApiClient.dailyDataPath);
                        requestBuilder.url(urlBuilder.toString());
                        requestBuilder.method("PATCH", ApiClient.requestBody);
                        requestBuilder.addHeader("Content-Type", "application/json");
                        requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
                        Request request = requestBuilder.build();
                        OkHttpClient client = ApiClient.httpClient;
                        Response response = client.newCall(request).execute();
                        ApiClient.lastResponse = response;
                        response.close();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        markUnsynced(entry);
                    }
                }
                break;
            }
            default: {
                OkHttpClient client = ApiClient.httpClient;
                // Starts seven days after today and steps back one day per pass, so 99 passes
                // cover today plus 7 down to today minus 91.
                LocalDate date = new LocalDate(new LocalDate().plusDays(7));
                for (int i = 0; i < 99; ++i) {
                    DailyLog entry = DatabaseController.getInstance().loadByDate(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
                    if (entry != null) {
                        Boolean synced = entry.synced;
                        // Only unsynced days are queued. A non-empty note sends a kind-0
                        // SyncRunnable, otherwise water above 0 sends a kind-1 one, and a day with
                        // neither is skipped. The counter is raised before each task is queued.
                        if (!(synced != null ? synced : false)) {
                            if (!entry.getNote().isEmpty()) {
                                ApiClient.requestCounter.incrementAndGet();
                                ShyeApplication.getContainer().executor.execute(new SyncRunnable(entry, notifyWhenDone, 0));
                            } else if (entry.getWater() != null && entry.getWater().intValue() > 0) {
                                ApiClient.requestCounter.incrementAndGet();
                                ShyeApplication.getContainer().executor.execute(new SyncRunnable(entry, notifyWhenDone, 1));
                            }
                        }
                    }
                    DatabaseController controller = DatabaseController.getInstance();
                    // The loop below reads controller.recentMeals, so it depends on loadTimestamps
                    // refreshing that list for this day, from 00:00:00.000 to 23:59:59.999.
                    long time = date.toDate().getTime();
                    controller.loadTimestamps(DateUtils2.withTimeOfDay(0, 0, 0, 0, time), DateUtils2.withTimeOfDay(23, 59, 59, 999, time));
                    for (Meal2 m : (ArrayList<Meal2>) controller.recentMeals) {
                        // Only meals without a server meal id are uploaded.
                        if (m.mealId == null) {
                            File file;
                            // file stays null when the meal has no image or when getFileStreamPath
                            // throws. Such meals are sent with the path "noPath".
                            if (m.image != null && DatabaseController.getInstance() != null && DatabaseController.getInstance() != null) {
                                try {
                                    file = ShyeApplication.instance.getFileStreamPath(m.image);
                                } catch (Exception e) {
                                    file = null;
                                }
                            } else {
                                file = null;
                            }
                            Date mealDate = new Date(m.timestamp);
                            // Both formats use the device's default time zone and locale, and
                            // mealType is the category's numeric value as text.
                            String day = (new SimpleDateFormat("yyyy-MM-dd")).format(mealDate);
                            String timeStr = (new SimpleDateFormat("HH:mm")).format(mealDate);
                            String mealType = Integer.toString(m.category.value);
                            String description = m.getDescription();
                            if (description == null) {
                                description = "";
                            }
                            String note = m.getNote();
                            if (note == null) {
                                note = "";
                            }
                            if (file == null) {
                                ApiClient.uploadMeal("noPath", day, description, timeStr, mealType, note, m);
                                continue;
                            }
                            ApiClient.uploadMeal(file.getAbsolutePath(), day, description, timeStr, mealType, note, m);
                        }
                    }
                    date = date.minus(Period.days(1));
                }
                // When the counter reads 0 after the scan and notifyWhenDone is set, the app
                // restarts here instead of waiting for a completion.
                if (ApiClient.requestCounter.get() == 0 && this.notifyWhenDone) {
                    ViewUtils.restartApp();
                }
                break;
            }
        }
    }

    /**
     * A push that failed or was rejected marks the stored day unsynced again, and the next start
     * runs a full sync, as a save made offline does.
     */
    private static void markUnsynced(DailyLog entry) {
        // With a year present, the stored row for that day is reloaded and updated rather than the
        // object passed in. With a null year, the passed entry itself is written.
        DailyLog stored = entry.getYear() == null ? entry : DatabaseController.database.mealGroupDao().findByDate(entry.day, entry.month, entry.getYear());
        if (stored != null) {
            stored.synced = false;
            DatabaseController.database.mealGroupDao().update(stored);
        }
        AppSettings.setSyncPending(true);
    }

    /**
     * Kind 0 decrements the counter only when notifyWhenDone is true, because && short-circuits.
     * Kind 1 always decrements. Either kind restarts the app when the count reaches zero with
     * notifyWhenDone set. For example, the kind-0 task from DayEntrySaveTask passes false and
     * leaves the counter unchanged.
     */
    public final void handleResult(Void result) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (this.notifyWhenDone && ApiClient.requestCounter.decrementAndGet() == 0) {
                    ViewUtils.restartApp();
                }
                break;
            case 1:
                if (ApiClient.requestCounter.decrementAndGet() == 0 && this.notifyWhenDone) {
                    ViewUtils.restartApp();
                }
                break;
            // For the scan kind, payload is read as a request, and its startedBy value picks the
            // follow-up; a null payload skips this.
            default:
                super.onPostExecute(result);
                ApiRequest request = (ApiRequest) this.payload;
                if (request != null) {
                    switch (((com.flurry.android.common.revenue.FullSyncRequest) request).startedBy) {
                        case 11:
                            Integer syncCounter = ResultsImporter.syncCounter;
                            break;
                        case 12:
                            // Code 12 dismisses ResultsImporter's progress dialog and then clears
                            // the field, so the dialog must still be set when this runs.
                            ResultsImporter.progressDialog.dismiss();
                            ResultsImporter.progressDialog = null;
                            break;
                        case 13:
                            break;
                        default:
                            int startupType = StartupTimeZoneReceiver.TYPE_STARTUP;
                            break;
                    }
                }
        }
    }

    @Override
    public final Void doInBackground(Void... params) {
        // All three branches call runSync, so every kind does its work there on the background
        // thread.
        switch (this.kind) {
            case 0:
                runSync();
                break;
            case 1:
                runSync();
                break;
            default:
                runSync();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.kind) {
            case 0:
                handleResult(result);
                break;
            case 1:
                handleResult(result);
                break;
            default:
                handleResult(result);
        }
    }
}
