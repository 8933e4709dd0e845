/*
 * Signs the request with the stored bearer token, parses the reply as an array of per-day results
 * and feeds each day to ResultsImporter, so work runs on the background thread and only the dialog
 * cleanup on the main thread.
 */
package app.feature.ui;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ApiClient;

import com.google.gson.Gson;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;
import fi.telretix.shye.controllers.database_controller.models.dataModels.Results;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the server's daily data from start to end (ISO dates, both included) and imports it:
 * "chat" imports only the chat messages, "all" and "restore" also each day's note, water and
 * meals. Runs only when signed in; the progress dialog ResultsImporter.startSync shows is closed
 * when the task ends.
 */
public final class ResultsSyncTask extends AsyncTask<Void, Void, Void> {
    public final String start;
    public final String end;
    public final String apiRequest;

    public ResultsSyncTask(String start, String end, String apiRequest) {
        this.start = start;
        this.end = end;
        this.apiRequest = apiRequest;
    }

    @Override
    public final Void doInBackground(Void... params) {
        if (!ApiClient.isLoggedIn()) {
            return null;
        }
        Context context = ShyeApplication.instance;
        String accessToken = context.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
        try {
            // The shared httpClient is used right after, so it must exist before the call is
            // built.
            ApiClient.ensureClient();
            Request.Builder builder = new Request.Builder();
            builder.url(ApiClient.baseUrl + ApiClient.dailyDataPath + "?start=" + this.start + "&end=" + this.end);
            builder.method("GET", null);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Authorization", "Bearer " + accessToken);
            Response response = ApiClient.httpClient.newCall(builder.build()).execute();
            // Kept before the status check, so failed replies are recorded too.
            ApiClient.lastResponse = response;
            if (response.code() != 200 || response.body() == null) {
                response.close();
                return null;
            }
            // string reads the whole body and closes it; an empty body makes Gson return null.
            Results[] days = new Gson().fromJson(response.body().string(), Results[].class);
            if (days == null) {
                return null;
            }
            // One timestamp for the whole run, passed with every day's chat messages.
            long now = System.currentTimeMillis();
            // Any request other than "chat", null included, imports the full day.
            boolean all = !"chat".equals(this.apiRequest);
            for (Results results : days) {
                if (all) {
                    ResultsImporter.importDate(results);
                    ResultsImporter.importMeals(results);
                }
                ResultsImporter.importChatMessages(results, now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        if (ResultsImporter.progressDialog != null) {
            ResultsImporter.progressDialog.dismiss();
            ResultsImporter.progressDialog = null;
        }
    }
}
