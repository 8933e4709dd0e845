/*
 * Sends a meal's note to the server as a JSON PATCH whose body holds image_id, image_note and
 * takenAt, with takenAt formatted as HH:mm. doInBackground builds the body, reads the stored
 * access token and sends the request only when ApiClient reports a login. It returns the HTTP
 * status, or -1 when not logged in or when anything throws. onPostExecute runs on the main thread,
 * and on a 400 status it schedules a retry after 3 seconds through DatabaseActionRunnable in mode
 * 5 with a freshly loaded meal. The owning fragment's retryCount allows at most three such
 * retries.
 */
package app.meal.details;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.api.ApiClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.telretix.shye.controllers.database_controller.DatabaseController;


import meal.Meal2;

import settings.AppSettings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class MealNoteUploadTask
        extends AsyncTask<String, Void, Integer> {
    public final long takenAt;
    public final Handler handler;
    public final long mealId;
    public final String imageId;
    public final String note;
    public final MealDetailsFragment owner;

    public MealNoteUploadTask(MealDetailsFragment owner, long mealId, String imageId, String note, long takenAt) {

        this.owner = owner;
        this.imageId = imageId;
        this.note = note;
        this.mealId = mealId;
        this.takenAt = takenAt;
        // A handler bound to the main looper runs the delayed retry on the main thread, whichever
        // thread created the task.
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public final Integer doInBackground(String... args) {
        // Do the api call in the background
        Long takenDate = takenAt;
        Date date = new Date(takenDate);
        // Only the hour and minute are sent, in the default time zone. For example, 8:05 pm
        // becomes "20:05" and the date is dropped.
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        String formattedDate = df2.format(date);
        String imageId = this.imageId;
        OkHttpClient client = ApiClient.httpClient;
        Charset charset = StandardCharsets.UTF_8;
        // note must not be null here. The UTF-8 round trip returns the same text for ordinary
        // strings.
        byte[] bytes = this.note.getBytes(charset);
        String noteText = new String(bytes, StandardCharsets.UTF_8);
        JSONObject body = new JSONObject();
        try {
            body.put("image_id", imageId);
            body.put("image_note", noteText);
            body.put("takenAt", formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context;
        String token;
        // Uses the "AccessToken" saved under "ProPreference", or "none" if it is absent. When the
        // controller or app instance is missing, the token is "", which still yields the header
        // "Bearer ".
        if (DatabaseController.getInstance() != null && (context = ShyeApplication.instance) != null) {
            token = context.getSharedPreferences("ProPreference", 0).getString("AccessToken", "none");
        } else {
            token = "";
        }
        int code;
        // When ApiClient reports no login, no request is made and -1 is returned.
        if (ApiClient.isLoggedIn()) {
            try {
                ApiClient.ensureClient();
                // The media type and request body are also stored in the shared static ApiClient
                // fields.
                ApiClient.requestBody = RequestBody.create(ApiClient.mediaType = MediaType.get("application/json"),
                        body.toString().getBytes(StandardCharsets.UTF_8));
                Request.Builder builder = new Request.Builder();
                builder.url(ApiClient.baseUrl + ApiClient.imageNotePath);
                builder.method("PATCH", ApiClient.requestBody);
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Authorization", "Bearer " + token);
                Request request = builder.build();
                OkHttpClient httpClient = ApiClient.httpClient;
                // The response is kept in the shared ApiClient.lastResponse field, and only its status
                // code is returned.
                Response response = httpClient.newCall(request).execute();
                ApiClient.lastResponse = response;
                code = response.code();
                // Closing releases the connection, and the response body is never read.
                response.close();
            } catch (Exception e) {
                // Any failure, network or otherwise, reports -1, the same code as not being logged
                // in.
                code = -1;
            }
        } else {
            code = -1;
        }
        return code;
    }

    @Override
    public final void onPostExecute(Integer v) {

        super.onPostExecute(v);

        if (v == 400) {
            // For example, retryCount values 0, 1 and 2 each allow one more attempt. Once it
            // reaches 3, a further 400 stops the retries.
            if (3 > owner.retryCount) {
                ++owner.retryCount;
                final Meal2 meal2 = DatabaseController.getInstance().loadLast(mealId);
                // The retry runs 3000 ms later with the meal loaded by id at this moment, so it
                // picks up the latest saved note.
                handler.postDelayed(new DatabaseActionRunnable(this, 5, meal2), 3000);
                return;
            }
        }

        v.intValue();
    }
}
