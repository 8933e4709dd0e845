/*
 * Static HTTP layer for the app's backend: it holds one lazily built OkHttpClient, reads the
 * stored tokens from the "ProPreference" shared preferences, and offers helpers for email-list
 * signup, meal upload, daily-data reads and token refresh. Each request helper calls ensureClient
 * before its first request. Each builds its URL by appending a path constant to baseUrl, then
 * sends the call synchronously with execute(), so callers must run these helpers off the Android
 * main thread. Responses and parsed bodies also land in the static fields lastResponse, lastJson
 * and lastStatusCode, which later calls overwrite. Network and parse failures are caught inside
 * the request methods and printed or logged, not thrown.
 */
package app.api;

import android.content.Context;

import app.camera.UrlJoiner;

import analytics.AnalyticsEvents;

import interceptors.ApiKeyInterceptor;
import interceptors.ContentTypeInterceptor;
import interceptors.TokenRefreshInterceptor;

import app.remoteconfig.RemoteConfig;

import okhttp3.MultipartBody;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import settings.AppSettings;

import meal.Meal2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract and made only of static members, so it acts as a namespace and is never instantiated
 * itself.
 */
public abstract class ApiClient {

	/**
	 * Every path below starts with "/" and is appended to baseUrl by plain concatenation.
	 * The server's address is the setting coach.server (a system property) when it is given.
	 */
	public static final String baseUrl = UrlJoiner.join(System.getProperty("coach.server", "https://api.nutrition-app.example/"), "v2");

    /**
     * POST target used by refreshToken, whose JSON body carries the stored refresh token.
     */
    public static final String tokenPath = "/identity/token";

    public static final String mealsPath = "/meals";
    /**
     * Ends with "/" because getDailyData appends the day straight after it, and getDailyDataRange
     * appends a query, giving ".../dailydata/?start=...&end=...".
     */
    public static final String dailyDataPath = "/dailydata/";
    

    public static final String imageNotePath = "/meals/imageNote";
    public static final String updateImagePath = "/meals/updateImage";

    public static final String getImagePath = "/image/getImage/";
    public static final String linkByCodePath = "/user/linkbycode";
    public static final String notificationPath = "/notification/update";
    public static final String subscriptionStatusPath = "/user/subscription/status";
    public static final String brevoContactPath = "/brevo/create-contact";
    public static final String verifyEmailPath = "/verify/email";
    public static final AtomicInteger requestCounter = new AtomicInteger(0);

    static {
        new ConcurrentLinkedQueue<>();
    }

    /**
     * Null until ensureClient builds it. VerifyEmailTask also uses it directly, so ensureClient
     * has to run before any call through it.
     */
    public static OkHttpClient httpClient;
    /**
     * Holds whatever type was last set: multipart by uploadMeal, JSON by refreshToken.
     * VerifyEmailTask reads it as its body type.
     */
    public static MediaType mediaType;

    public static RequestBody requestBody;

    public static String imagePath;
    
    /**
     * Treats the user as logged in when at least one stored token is neither empty nor the "none"
     * default. For example, an access token of "none" with a real refresh token still gives true.
     */
    public static Boolean isLoggedIn() {
        String accessToken = "", refreshToken = "";
        DatabaseController controller = DatabaseController.getInstance();
        Context app = ShyeApplication.instance;

        // If either singleton is missing, both tokens stay "" and the method returns false without
        // touching preferences.
        if (controller != null && app != null) {
            accessToken = app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("AccessToken", "none");
            refreshToken = app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("RefreshToken", "none");
        }

        if ((!Objects.equals(accessToken, "") && !Objects.equals(accessToken, "none")) || (!Objects.equals(refreshToken, "") && !Objects.equals(refreshToken, "none"))) {
            return accessToken != null || refreshToken != null;
        }
        return false;
    }

    /**
     * Builds the client only once. Later calls reuse it, so a change to the timeout or
     * interceptors here takes effect only in a client built after httpClient is null again.
     */
    public static void ensureClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Timeout of three minutes, validated and stored in milliseconds.
            TimeUnit unit = TimeUnit.MINUTES;
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }
            // Three minutes becomes 180000 ms. That is nonzero and below Integer.MAX_VALUE, so
            // neither check below throws.
            long timeoutMillis = unit.toMillis(3L);
            if (timeoutMillis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("timeout too large.");
            }
            if (timeoutMillis == 0L) {
                throw new IllegalArgumentException("timeout too small.");
            }
            // Only the read timeout is set; connect and write timeouts keep OkHttp's defaults.
            builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            // OkHttp runs application interceptors in the order they are added: content type
            // first, then API key, then token refresh.
            builder.addInterceptor(new ContentTypeInterceptor());
            builder.addInterceptor(new ApiKeyInterceptor());
            builder.addInterceptor(new TokenRefreshInterceptor());
            
            httpClient = builder.build();
        }
    }

    /**
     * Posts a JSON contact of email and listIds, plus optional attributes, to the contact endpoint
     * and waits for the answer. SubscribeEmailTask calls it on a worker thread.
     */
    public static void subscribeToEmailList(String email, JSONArray listIds, JSONObject attributes, boolean onboardingTrackingEnabled) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            jsonObject.put("listIds", listIds);
            ensureClient();
            
            // A null attributes object is left out of the body rather than sent as null.
            if (attributes != null) {
                jsonObject.put("attributes", attributes);
            }

            RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), jsonObject.toString().getBytes(StandardCharsets.UTF_8));

            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl + brevoContactPath);
            builder.method("POST", requestBody);
            builder.addHeader("Content-Type", "application/json");
            // The key is fetched from RemoteConfig at call time on every request.
            builder.addHeader("x-api-key", RemoteConfig.getInstance().getString("brevo"));

            Request request = builder.build();
            
            lastResponse = httpClient.newCall(request).execute();
            
            // Analytics fire only when tracking is enabled. Success reuses the same logging call
            // with code 0 and the event name subscribed_to_email_list.
            if (onboardingTrackingEnabled) {
                if (lastResponse.code() == 200 || lastResponse.code() == 201) {
                    AnalyticsEvents.logOnboardingError(0, "subscribed_to_email_list", null);
                } else {
                    AnalyticsEvents.logOnboardingError(lastResponse.code(), "failed_to_subscribe_to_email_list", lastResponse.message());
                }
            }
            lastResponse.close();
        } catch (Exception e) {
            // Any failure, including a failed request or a missing config value, ends here and is
            // logged with code 0 and the exception message.
            e.toString();
            if (onboardingTrackingEnabled) {
                AnalyticsEvents.logOnboardingError(0, "failed_to_subscribe_to_email_list", e.getMessage());
            }
        }
    }

    /**
     * Shared with every request method and overwritten by each call. Callers that read it after
     * another request has started may see that request's response.
     */
    public static Response lastResponse;
    public static JSONObject lastJson;
    public static int lastStatusCode;

    /**
     * Uploads one meal as a multipart form, with or without an image file. On a 200 or 201 it
     * stores the server's image and meal ids on the local Meal2 record.
     */
    public static void uploadMeal(String image, String day, String imageNote, String takenAt, String type, String mealNote, Meal2 meal2) {
        String accessToken = "";

        DatabaseController controller = DatabaseController.getInstance();
        Context app = ShyeApplication.instance;

        if (controller != null && app != null) {
            accessToken = app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("AccessToken", "none");
        }

        // When no usable token is stored, nothing is sent and nothing is reported.
        if (isLoggedIn()) {
            try {
                // Shifts the meal type up by one before sending, so "2" goes out as "3". A
                // non-numeric type throws here and the upload is skipped by the catch below.
                type = String.valueOf(Integer.parseInt(type) + 1);
                ensureClient();
                mediaType = MediaType.get("multipart/form-data");
                RequestBody requestBody;
                // The literal "noPath" marks a meal without an image, so the form carries only the
                // text fields.
                if ("noPath".equals(image)) {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    
                    builder.addFormDataPart("day", day);
                    // Every upload sends this same fixed reminder_id value.
                    builder.addFormDataPart("reminder_id", "5fc0e532d54cbe27d5a909e3");
                    builder.addFormDataPart("image_note", imageNote);
                    builder.addFormDataPart("takenAt", takenAt);
                    builder.addFormDataPart("meal_note", mealNote);
                    builder.addFormDataPart("type", type);

                    requestBody = builder.build();
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);

                    File file = new File(image);

                    // The file part is named "files", and its filename is the full image path
                    // string as given.
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", image, RequestBody.create(MediaType.get("application/octet-stream"), file));
                    builder.addPart(filePart);
                    
                    builder.addFormDataPart("day", day);
                    builder.addFormDataPart("reminder_id", "5fc0e532d54cbe27d5a909e3");
                    builder.addFormDataPart("image_note", imageNote);
                    builder.addFormDataPart("takenAt", takenAt);
                    builder.addFormDataPart("meal_note", mealNote);
                    builder.addFormDataPart("type", type);

                    requestBody = builder.build();
                }

                Request.Builder builder = new Request.Builder();
                builder.url(baseUrl + mealsPath);
                builder.method("POST", requestBody);
                builder.addHeader("Content-Type", "multipart/form-data");
                // Uses the token read above; it is "none" when preferences hold no access token.
                builder.addHeader("Authorization", "Bearer " + accessToken);
                
                Request request = builder.build();

                lastResponse = httpClient.newCall(request).execute();
                
                // A non-2xx reply is parsed for its message, but the result is not stored or
                // returned, so the caller learns nothing of the failure.
                if (lastResponse.code() != 200 && lastResponse.code() != 201) {
                    String errorBody = lastResponse.body().string();
                    JSONObject errorJson = new JSONObject(errorBody);
                    String errorMsg = (String) errorJson.get("message");
                } else {
                    // Reloads the stored meal by meal2's id and writes the ids onto that copy
                    // before saving it.
                    Meal2 savedMeal = DatabaseController.getInstance().loadFirst(meal2.getId());
                    // The image id is cut out by splitting on double quotes. For "[\"abc\"]" the
                    // pieces are "[", "abc", "]", so index 1 gives abc. An empty array has no
                    // index 1 and throws into the catch.
                    lastJson = new JSONObject(lastResponse.body().string());
                    
                    // "image_ids" comes back as an array string; the first quoted value is the id.
                    String image_id = lastJson.getString("image_ids").split("\"")[1];
                    String meal_id = lastJson.getString("meal_id");

                    savedMeal.imageId = image_id;
                    savedMeal.mealId = meal_id;

                    // Saving is asynchronous, so the ids may not be in the database yet when this
                    // method returns.
                    DatabaseController.getInstance().saveAsync(savedMeal);
                }
            } catch (Exception e) {
                // Any failure ends here: a bad type, an unreadable file, a non-JSON body or a
                // missing key.
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the access token from the caller, unlike getDailyDataRange, which reads it from
     * preferences. Returns the open response for the caller to read and close, or null on failure.
     */
    public static Response getDailyData(String day, String accessToken) {
        try {
            ensureClient();

            Request.Builder builder = new Request.Builder();
            // For day D the URL is baseUrl + "/dailydata/D".
            builder.url(baseUrl + dailyDataPath + day);
            // A GET carries no body, so null is passed as the request body.
            builder.method("GET", null);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Authorization", "Bearer " + accessToken);

            Request request = builder.build();
            
            lastResponse = httpClient.newCall(request).execute();
            return lastResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches daily data for a span of days using the stored access token. Like getDailyData, it
     * returns the open response, or null on failure.
     */
    public static Response getDailyDataRange(String startDay, String endDay) {
        String accessToken = "";

        DatabaseController controller = DatabaseController.getInstance();
        Context app = ShyeApplication.instance;

        if (controller != null && app != null) {
            accessToken = app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("AccessToken", "none");
        }

        try {
            // The days are concatenated as given, with no URL encoding, giving "?start=A&end=B".
            String query = "?start=" + startDay + "&end=" + endDay;
            ensureClient();

            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl + dailyDataPath + query);
            builder.method("GET", null);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Authorization", "Bearer " + accessToken);

            Request request = builder.build();
            
            lastResponse = httpClient.newCall(request).execute();
            return lastResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exchanges the stored refresh token for a new access token and commits it to preferences. The
     * refresh token itself is left unchanged.
     */
    public static void refreshToken() {
        String accessToken = "";
        String refreshToken = "";

        Context app = ShyeApplication.instance;

        // This read is outside the try, so the app instance must already exist. A missing refresh
        // token is sent as the string "none".
        refreshToken = app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("RefreshToken", "none");

        try {
            ensureClient();
            mediaType = MediaType.get("application/json");

            String refreshJson = new JSONObject().put("refreshToken", refreshToken).toString();
            RequestBody requestBody = RequestBody.create(mediaType, refreshJson);

            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl + tokenPath);
            builder.method("POST", requestBody);
            builder.addHeader("Content-Type", "application/json");

            Request request = builder.build();

            lastResponse = httpClient.newCall(request).execute();
            // Only this method sets lastStatusCode, so it always reflects the most recent refresh
            // attempt.
            lastStatusCode = lastResponse.code();
            
            if (lastStatusCode == 200 || lastStatusCode == 201) {
                lastJson = new JSONObject(lastResponse.body().string());
                accessToken = lastJson.getString("AccessToken");
                // commit() writes synchronously, so the next preference read anywhere sees the new
                // token.
                app.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).edit().putString("AccessToken", accessToken).commit();
            }
            // The response is closed whether or not the refresh succeeded.
            lastResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
