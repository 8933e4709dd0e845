/*
 * Performs one of two backend calls in the background, selected by mode. Mode 0, which the
 * no-argument constructor picks, deletes a meal by id through deleteMealOnServer, which first
 * waits for MealTask's upload flag to clear. Any other mode fetches the subscription status,
 * stores a member or pro role, may schedule a role change for a plain user, and mirrors the
 * returned flags into the ProServiceFlags preferences. Both build their requests through
 * ApiClient's shared static fields, with a bearer token from ProPreference.
 */
package app.meal.details;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.util.Iterator;

import org.json.JSONObject;

import app.api.ApiClient;
import app.jobs.RoleChangeRunnable;
import settings.AppSettings;

public final class ServerSyncTask extends AsyncTask {
    public int mode;

    public ServerSyncTask(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 selects the meal delete path.
     */
    public ServerSyncTask() {
        this(0);
        this.mode = 0;
    }

    // Waits while a meal upload is in progress, then deletes the meal on the backend.
    public static Void deleteMealOnServer(String... mealId) {
        // Polls once per second by calling itself again, so it returns only after
        // MealDetailsFragment2.mealsLoaded becomes false.
        if (MealDetailsFragment2.mealsLoaded) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
            return deleteMealOnServer(mealId);
        }
        String scannedId = mealId[0];
        OkHttpClient httpClient = ApiClient.httpClient;
        String authToken = "";
        // Without a DatabaseController instance or application instance, the token stays empty and
        // the header is a bare Bearer.
        if (DatabaseController.getInstance() != null &&  ShyeApplication.instance != null) {
            authToken = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
        }
        // Nothing is sent unless ApiClient.isLoggedIn is true; the method returns null either way.
        if (ApiClient.isLoggedIn()) {
            try {
                ApiClient.ensureClient();
                ApiClient.mediaType = MediaType.get("application/json");
                System.out.println("creating the following body");
                System.out.println("{\"meal_id\":" + JSONObject.quote(scannedId) + "}");
                // JSONObject.quote wraps and escapes the id, so quotes or backslashes inside it
                // still leave the body as valid JSON.
                ApiClient.requestBody = RequestBody.create(ApiClient.mediaType, "{\"meal_id\":" + JSONObject.quote(scannedId) + "}");
                Request.Builder builder = new Request.Builder();
                builder.url(ApiClient.baseUrl + ApiClient.mealsPath);
                // The id travels in the DELETE body rather than in the URL. Any exception is
                // silently ignored.
                builder.method("DELETE", ApiClient.requestBody);
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Authorization", "Bearer " + authToken);
                Request httpRequest = builder.build();
                ApiClient.lastResponse = ApiClient.httpClient.newCall(httpRequest).execute();
                System.out.println("deleting meal object in backend");
                System.out.println(ApiClient.lastResponse);
                ApiClient.lastResponse.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] sVoid) {
        switch (this.mode) {
            case 0:
                String[] sMeal = (String[])sVoid;
                return deleteMealOnServer(sMeal);
            default:
                Void[] sVoid2 = (Void[])sVoid;
                OkHttpClient httpClient = ApiClient.httpClient;

                String authToken = "";
                if (DatabaseController.getInstance() != null
                        &&  ShyeApplication.instance != null ) {
                    authToken = ShyeApplication.instance.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
                }

                try {
                    ApiClient.ensureClient();
                    ApiClient.mediaType = MediaType.get("application/json");
                    Request.Builder builder = new Request.Builder();
                    builder.url(ApiClient.baseUrl + ApiClient.subscriptionStatusPath);
                    builder.method("GET", null);
                    builder.addHeader("Content-Type", "application/json");
                    builder.addHeader("Authorization", "Bearer " + authToken);
                    Request httpRequest = builder.build();
                    ApiClient.lastResponse = ApiClient.httpClient.newCall(httpRequest).execute();
                    int responseCode = ApiClient.lastResponse.code();
                    // Only codes 200 and 201 update preferences; any other code just closes the
                    // response.
                    if (responseCode == 200 || responseCode == 201) {
                        ApiClient.lastJson = new JSONObject(ApiClient.lastResponse.body().string());

                        // Reads roles.current into ApiClient.imagePath. Values other than member
                        // or pro are not stored as Role.
                        ApiClient.imagePath = ApiClient.lastJson.getJSONObject("roles").getString("current");
                        if (ApiClient.imagePath.equals("member") || ApiClient.imagePath.equals("pro")) {
                            ShyeApplication.instance.getSharedPreferences("ProAccessPreference", 0).edit().putString("Role", ApiClient.imagePath).commit();
                        }

                        if (ApiClient.imagePath.equals("user")) {
                            // A user role triggers RoleChangeRunnable kind 5 on the background
                            // executor, but only when AppSettings.isEnabled is true.
                            if (AppSettings.isEnabled()) {
                                ShyeApplication.getContainer().backgroundExecutor.execute(new RoleChangeRunnable(5));
                            }
                        }

                        JSONObject flags = new JSONObject();
                        SharedPreferences.Editor editor = ShyeApplication.instance.getSharedPreferences("ProServiceFlags", 0).edit();

                        // A response without flags leaves this object empty, so every stored flag
                        // is removed below.
                        if (ApiClient.lastJson.has("flags")) {
                            flags = ApiClient.lastJson.getJSONObject("flags");
                        }

                        // Stored keys missing from the response are removed first, then each
                        // response flag is written. For example, with stored flags a and b and a
                        // response of b false and c true, a is dropped, b becomes false and c
                        // becomes true.
                        for (String key : ShyeApplication.instance.getSharedPreferences("ProServiceFlags", 0).getAll().keySet()) {
                            if (!flags.has(key)) {
                                editor.remove(key);
                            }
                        }

                        Iterator<String> extras = flags.keys();
                        while(extras.hasNext()) {
                            String extra = extras.next();
                            // getBoolean throws for a flag that is not a boolean, which skips the
                            // commit, so none of the removals or writes are saved.
                            editor.putBoolean(extra, flags.getBoolean(extra));
                        }

                        editor.commit();
                    }
                    ApiClient.lastResponse.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(Object sVoid3) {
        int mode = this.mode;

        // Mode 0 calls super; other modes return without calling it.
        switch (mode) {
            case 0:
                Void sVoid = (Void)sVoid3;

                switch (mode) {
                    case 0:
                        super.onPostExecute(sVoid);
                        OkHttpClient accessToken = ApiClient.httpClient;
                        return;
                    default:
                        return;
                }
            default:
                Void sVoid2 = (Void)sVoid3;
                switch (mode) {
                    case 0:
                        super.onPostExecute(sVoid2);
                        OkHttpClient accessToken = ApiClient.httpClient;
                        return;
                    default:
                        return;
                }
        }
    }
}
