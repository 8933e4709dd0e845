/*
 * Runs one of three background jobs chosen by mode, with target holding the job's input. Mode 0
 * uploads a Meal2 through ApiClient.uploadMeal. Mode 1 posts an empty registration token to the
 * notification endpoint, then clears the stored access and refresh tokens, and may restart the app
 * when target is an enabled ToggleState. Any other mode hands the first MealDraft to the
 * DatabaseController's executor. doInBackground dispatches to runWork or to the draft branch, and
 * onPreExecute and onPostExecute add the mode 1 progress dialog and token reset around it.
 */
package app.meal.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import app.account.AccountFragment;
import app.api.ApiClient;
import app.functions.DispatchRunnable;
import analytics.ViewUtils;
import analytics.ToggleState;
import meal.Meal2;
import meal.MealDraft;

public final class MealTask extends AsyncTask {
    public final int mode;
    /**
     * Holds a Meal2 in mode 0, a ToggleState (possibly null) in mode 1, and a DatabaseController
     * otherwise.
     */
    public final Object target;

    public MealTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void runWork() {
        switch (mode) {
            case 0:
                // Set before the upload starts; ServerSyncTask.deleteMealOnServer keeps sleeping
                // while this flag is true.
                MealDetailsFragment2.mealsLoaded = true;
                Context instance = ShyeApplication.instance;
                Meal2 meal = (Meal2) target;
                String mealPath = meal.image;
                File mealDir = null;
                if (mealPath != null)
                    mealDir = instance.getFileStreamPath(mealPath);

                Date date = new Date(meal.timestamp);
                // Both formats use the device's default time zone, giving a local calendar date
                // and a 24-hour time with hours from 00 to 23.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = dateformat.format(date);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
                String timeStr = timeformat.format(date);
                // The category is sent as its numeric value in decimal, and a missing description
                // or note becomes an empty string.
                String typestr = Integer.toString(meal.category.value);
                String descStr = meal.getDescription();
                if (descStr == null) {
                    descStr = "";
                }

                String notesStr = meal.getNote();
                if (notesStr == null) {
                    notesStr = "";
                }

                if (mealDir == null) {
                    ApiClient.uploadMeal("noPath", dateStr, descStr, timeStr, typestr, notesStr, meal);
                } else {
                    String imagePath = mealDir.getAbsolutePath();
                    ApiClient.uploadMeal(imagePath, dateStr, descStr, timeStr, typestr, notesStr, meal);
                }
                return;
            default:
                // Falls back to the literal none when no token is stored, and that value still
                // goes into the bearer header.
                var token = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
                OkHttpClient accessToken = ApiClient.httpClient;
                try {
                    JSONObject payloadJson = new JSONObject();
                    payloadJson.put("registration_token", "");
                    // The request pieces are stored in ApiClient's static fields, so after this
                    // call those fields hold this request's values.
                    ApiClient.ensureClient();
                    ApiClient.mediaType = MediaType.get("application/json");
                    ApiClient.requestBody = RequestBody.create(ApiClient.mediaType, payloadJson.toString().getBytes("utf-8"));
                    Request.Builder builder = new Request.Builder();
                    builder.url(ApiClient.baseUrl + ApiClient.notificationPath);
                    builder.method("POST", ApiClient.requestBody);
                    builder.addHeader("Content-Type", "application/json");
                    builder.addHeader("Authorization", "Bearer " + token);
                    Request httpRequest = builder.build();
                    ApiClient.lastResponse = ApiClient.httpClient.newCall(httpRequest).execute();
                    Objects.toString(ApiClient.lastResponse);
                    // The response is closed without being read. Any failure, including the
                    // network call, is caught and dropped.
                    ApiClient.lastResponse.close();
                } catch (Exception exception) {
                    exception.toString();
                }
        }
    }

    public final void handlePostExecute(Void voidHack) {
        switch (mode) {
            case 0:
                super.onPostExecute(voidHack);
                break;
            default:
                super.onPostExecute(voidHack);
                // commit writes synchronously, so both tokens are already reset to none before the
                // possible restart.
                var f = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("AccessToken", "none").commit();
                ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("RefreshToken", "none").commit();
                var enable = (ToggleState) target;
                if (enable != null && enable.enabled)
                    ViewUtils.restartApp();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                Void[] sVoid = (Void[])params;
                this.runWork();
                return null;
            case 1:
                Void[] sVoid2 = (Void[])params;
                this.runWork();
                return null;
            default:
                // Expects at least one MealDraft. Only the first is dispatched, as
                // DispatchRunnable kind 21, and the task returns without waiting for it.
                MealDraft[] sMeal2 = (MealDraft[])params;
                DatabaseController controller = (DatabaseController) target;
                MealDraft saveDraft = sMeal2[0];
                controller.executor.executor.execute(new DispatchRunnable(21, saveDraft));
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object sVoid3) {
        switch (mode) {
            case 0:
                Void sVoid = (Void)sVoid3;

                // The inner switch repeats the outer mode, so mode 0 only calls super, while mode
                // 1 takes the inner default branch and resets the tokens.
                switch (mode) {
                    case 0:
                        super.onPostExecute(sVoid);
                        return;
                    default:
                        super.onPostExecute(sVoid);
                        var f = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("AccessToken", "none").commit();
                        ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("RefreshToken", "none").commit();
                        var enable = (ToggleState) target;
                        if (enable != null && enable.enabled)
                            ViewUtils.restartApp();
                        return;
                }
            case 1:
                Void sVoid4 = (Void)sVoid3;
                switch (mode) {
                    case 0:
                        super.onPostExecute(sVoid4);
                        return;
                    default:
                        super.onPostExecute(sVoid4);
                        var f = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("AccessToken", "none").commit();
                        ShyeApplication.instance.getSharedPreferences("ProPreference", 0).edit().putString("RefreshToken", "none").commit();
                        var enable = (ToggleState) target;
                        if (enable != null && enable.enabled)
                            ViewUtils.restartApp();
                        return;
                }
            default:
                Void post = (Void)sVoid3;
                super.onPostExecute(post);
        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            // Only mode 1 shows AccountFragment's shared progress dialog, and only when one
            // exists.
            case 1:
                super.onPreExecute();
                Dialog progressDialog = AccountFragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;
            default:
                super.onPreExecute();
        }
    }
}
