/*
 * Imports server sync results into the local database. startSync shows a progress dialog for a
 * "restore" or "all" request, then starts a ResultsSyncTask over a window from 91 days before
 * today to 7 days after. The other static methods each take one Results object. importChatMessages
 * adds chat notes not yet stored, importDate creates or completes the day's DailyLog, and
 * importMeals creates meals for API meals not yet stored for that day and caches each one's first
 * image. All of them go through the DatabaseController singleton and read fields its tasks fill
 * (chatNote, dailyLog, recentMeals), so each lookup must finish before its field is read.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import analytics.DateUtils2;

import app.api.ApiClient;
import okhttp3.Request;
import app.feature.ui.ResultsSyncTask;
import app.screens.ProgressDialogFragment;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.functions.DispatchRunnable;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.models.dataModels.ChatMessage;
import fi.telretix.shye.controllers.database_controller.models.dataModels.Image;
import fi.telretix.shye.controllers.database_controller.models.dataModels.Meal;
import fi.telretix.shye.controllers.database_controller.models.dataModels.Results;
import fi.seehowyoueat.coach.R;

import tasks.DailyLogLoadTask;

import analytics.crash.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import meal.ChatNote;
import meal.DailyLog;
import meal.Meal2;
import meal.MealCategory;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.json.JSONObject;

public abstract class ResultsImporter {
    /**
     * Set only by a restore or all request; other requests leave the previous value in place.
     */
    public static ProgressDialogFragment progressDialog;

    public static Integer syncCounter = 0;

    /**
     * apiRequest must be non-null, since equals is called on it.
     */
    public static void startSync(String apiRequest) {

        if ((apiRequest.equals("restore")) || (apiRequest.equals("all"))) {
            // Initialize our progress dialog
            progressDialog = new ProgressDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("header", R.string.alert_loading_data_title);
            bundle.putInt("body", R.string.alert_loading_data_text);
            progressDialog.setArguments(bundle);
            // Needs MainActivity.instance to be set; the dialog is shown through its fragment
            // manager under the tag "progress_dialog_fragment".
            progressDialog.show(MainActivity.instance.getSupportFragmentManager(), "progress_dialog_fragment");
        }

        // Both bounds are ISO yyyy-MM-dd strings from LocalDate.toString, taken in the default
        // time zone.
        String start = new LocalDate().minusDays(91).toString();
        String end = new LocalDate().plusDays(7).toString();

        ResultsSyncTask handler = new ResultsSyncTask(start, end, apiRequest);
        handler.execute();
    }

    /**
     * now becomes the second ChatNote constructor argument for every note in this call, so all
     * notes imported together share it.
     */
    public static void importChatMessages(Results results, long now) {

        if (results.getChatMessages() != null) {

            long sysTime = now;

            ChatMessage[] chatMessages = results.getChatMessages();

            for (ChatMessage message: chatMessages) {
                DateTime createdAt = DateTime.parse(
                        message.getCreatedAt()
                );

                // Messages whose creation time parses to the epoch itself are skipped.
                if (createdAt.toDate().getTime() != 0) {

                    DatabaseController controller =
                            DatabaseController.getInstance();

                    String id = message.getId();

                    // Loads the stored chat note with this id, if any
                    controller.runAndWait(new DatabaseActionRunnable(controller, 2, id));

                    // chatNote is the controller field the lookup above fills. Null means no note
                    // with this id is stored, so only unseen messages are added and a repeated
                    // import adds no duplicates.
                    if (controller.chatNote == null) {

                        // The sender's id becomes the note's type string, and getType becomes its
                        // sent field.
                        String typeStr = message.getSender().getId();

                        ChatNote chatMessage =
                                new ChatNote(
                                        createdAt.toDate().getTime(),
                                        sysTime,
                                        typeStr,
                                        message.getMessage()
                                );

                        chatMessage.fullName = message.getSender().getFullName();
                        chatMessage.chatId = message.getId();
                        chatMessage.sent = message.getType();

                        DatabaseController insertController = DatabaseController.getInstance();
                        insertController.runAndWait(new DatabaseActionRunnable(insertController, 0, chatMessage));
                    }
                }
            }
        }
    }

    public static void importDate(Results results) {
        // Only the date part before the "T" is used
        String[] dateAndTime = results.getDay().split("T");

        // Only the part before the first "T" is parsed, so a time or zone suffix never shifts the
        // day, and getDay must not be null.
        LocalDate date = new LocalDate(dateAndTime[0]);

        int day = date.getDayOfMonth();
        int month = date.getMonthOfYear();
        int year = date.getYear();

        DatabaseController instance = DatabaseController.getInstance();

        DailyLog dailyLog = instance.loadByDate(day, month, year);

        // Only for a missing log in months 1 to 3 of 2023, a second lookup by day and month runs. Any
        // log found gets that year set.
        if (
                (dailyLog == null)
                &&
                (year == 2023 && month <= 3)
        ) {
            DatabaseController controller = DatabaseController.getInstance();
            controller.runAndWait(new DailyLogLoadTask(controller, day, month, 1));
            // The task stores its result in controller.dailyLog, which is read back here right
            // after runAndWait.
            dailyLog = controller.dailyLog;
            if (dailyLog != null) {
                dailyLog.setYear(year);
            }
        }

        // Create a dailyLog if it does not exist
        if (dailyLog == null) {
            // A new log starts from the day, month, year and 0; note and water are copied only
            // when the results carry them.
            dailyLog = new DailyLog(day, month, year, 0);

            dailyLog.setYear(year);

            if ((results.getDailyNote() != null) &&
                    (results.getDailyNote() != "")) {
                String note = results.getDailyNote();
                if (note != null) {
                    dailyLog.note = note;
                }
            }
            if (results.getWater() != 0) {
                Integer water = results.getWater();
                if (water != null) {
                    dailyLog.water = water;
                }
            }
        } else {
            // Complete dailyLog with new information
            if (dailyLog.getNote().isEmpty()
                    || dailyLog.getNote().equals("")
            ) {
                // Reached only when the stored note is empty, so a note already kept locally is
                // never replaced by the server's.
                String note = results.getDailyNote();
                if (note != null) {
                    dailyLog.note = note;
                }
            }
            // Water is likewise taken from the results only when the stored value is zero or
            // negative.
            if ((dailyLog.getWater() <= 0)) {
                Integer water = results.getWater();
                if (water != null) {
                    dailyLog.water = water;
                }
            }
        }
        // The log is handed to the controller's diskIO executor as a DispatchRunnable, and
        // importDate returns without waiting on it.
        instance.executor.diskIO.execute(new DispatchRunnable(22, dailyLog));
    }

    public static void importMeals(Results results) {
        // Nothing to import without a day
        if (results.getDay() == null) {
            return;
        }

        DateTime dateAndTime = DateTime.parse(
                results.getDay()
        );

        // A day that parses to the epoch is treated like a missing one.
        long date = dateAndTime.toDate().getTime();
        if (date == 0) {
            return;
        }

        DatabaseController instance = DatabaseController.getInstance();
        // Covers the whole day, from 00:00:00.000 to 23:59:59.999, and fills
        // instance.recentMeals.
        instance.loadTimestamps(
                DateUtils2.withTimeOfDay(0, 0, 0, 0, date),
                DateUtils2.withTimeOfDay(23, 59, 59, 999, date)
        );

        // recentMeals is the controller field that loadTimestamps has just filled for this day.
        ArrayList<Meal2> existingMeals = instance.recentMeals;

        // Entry resultMealType - 1 of this list becomes the timestamp of a newly inserted meal.
        List<Long> databaseNutritionRecords =
                DatabaseController.getInstance()
                                  .loadDay(date);

        // With no meals list or an empty timestamp list, no meal of the day is imported.
        if (
                (existingMeals == null)
                ||
                (databaseNutritionRecords.isEmpty())
        ) {
            return;
        }

        // For each API record, search for the same record from database
        for (
                Meal resultMeal:
                results.getMeals()
        ) {

            boolean notExists = true;

            // Matching is by the API id kept in mealId. Stored meals without one never match, so a
            // repeated import skips only meals already linked.
            for (Meal2 meal: existingMeals) {
                if (
                        (meal.mealId != null)
                        &&
                        (meal.mealId.equals(resultMeal.getId()))
                ) {
                    // We have the record in the database already
                    notExists = false;
                    break;
                }
            }
            if (!notExists) {
                continue;
            }

            // Meal type
            int resultMealType = resultMeal.getType();

            // A type up to the number of categories maps to fromValue(type - 1) and to timestamp
            // entry type - 1; for example, type 1 maps to fromValue(0). Larger types go to the
            // else branch and are reported instead of imported.
            if (MealCategory.values().length >= resultMealType ) {

                MealCategory mealType =
                        MealCategory.fromValue(resultMealType - 1);

                // Timestamp for mealType
                long mealTimestamp =
                        databaseNutritionRecords.get(resultMealType - 1);

                // Insert the meal and get its id back
                long _mealId;
                {
                    // insert creates the row and returns its id, which loadFirst reads back as the
                    // Meal2 that is edited below.
                    _mealId = DatabaseController.getInstance(ShyeApplication.instance)
                    .insert(
                            mealType,
                            date,
                            mealTimestamp
                    );
                }

                Meal2 meal = DatabaseController
                        .getInstance()
                        .loadFirst(_mealId);

                // Link the meal to the API record
                meal.mealId = resultMeal.getId();

                // Meal note
                String mealNote = resultMeal.getMealNote();
                if (mealNote != null) {
                    meal.premiumNotes = mealNote;
                }

                // Saved here with its API id and note before any image work, then written again by
                // MealWriteTask at the end.
                DatabaseController.getInstance().saveAsync(meal);

                Image[] images = resultMeal.getImages();

                // Only the first image is used, so getImages must hold at least one.
                Image image = images[0];

                // Get meals timestamp
                String takenAt = image.getTakenAt();

                // Take taken time into consideration.
                if (!takenAt.isEmpty()) {

                    // Parsed as HH:mm; for example, "08:45" gives hour 8 and minute 45.
                    org.joda.time.format.DateTimeFormatter dtf =
                            org.joda.time.format.DateTimeFormat.forPattern(
                                "HH:mm"
                            );

                    // Set taken hours and minutes to mealTime
                    LocalTime takenTime = dtf
                            .parseLocalDateTime(takenAt)
                            .toLocalTime();

                    int hour = takenTime.getHourOfDay();
                    int minute = takenTime.getMinuteOfHour();

                    // Set hour and minute to meals timestamp
                    DateTime takenDateTime = DateTime.parse(resultMeal.getDay());
                    org.joda.time.Chronology chronology = takenDateTime.getChronology();

                    // The meal day's year, month and day are joined with the taken hour and minute
                    // as a local time, and convertLocalToUTC turns that into an instant in the day
                    // string's offset. For example, a day given at +02:00 with "08:45" taken
                    // yields 06:45 UTC on that day.
                    long localMillis = chronology.withUTC().getDateTimeMillis(
                            takenDateTime.getChronology().year().get(takenDateTime.getMillis()),
                            takenDateTime.getChronology().monthOfYear().get(takenDateTime.getMillis()),
                            takenDateTime.getChronology().dayOfMonth().get(takenDateTime.getMillis()),
                            hour,
                            minute,
                            0,
                            0);

                    DateTime takenDateTimeInstant = takenDateTime.withMillis(
                            chronology.getZone().convertLocalToUTC(localMillis, false, takenDateTime.getMillis()));

                    if (takenDateTimeInstant.toDate().getTime() != 0) {
                        meal.timestamp = takenDateTimeInstant.toDate().getTime();
                    }

                }

                // Image note
                String imageNote = images[0].getImageNote();
                if (imageNote != null) {
                    meal.description = imageNote;
                }

                // The download runs only for images that have a saved time.
                if (images[0].getSavedAt() != null) {

                    // The image route returns a download url
                    String routeString = images[0].getS3Route();
                    String imageSize = images[0].getOriginal();
                    // The S3 route followed by the original value is appended to the API base url
                    // and image path.
                    String route = routeString + imageSize;
                    String accessToken;
                    Context appContext;
                    // The token comes from "ProPreference" under "AccessToken", with "none" when
                    // the key is absent. It is empty when the controller or the application
                    // context is null.
                    if (
                        DatabaseController.getInstance() != null && (appContext = ShyeApplication.instance) != null) {
                            accessToken =
                            appContext
                                    .getSharedPreferences("ProPreference", Context.MODE_PRIVATE)
                                    .getString("AccessToken", "none");
                    } else {
                        accessToken = "";
                    }

                    Response returnValue = null;
                    try {
                        ApiClient.ensureClient();
                        Request.Builder requestBuilder =
                                new Request.Builder();

                        String url = ApiClient.baseUrl
                                + ApiClient.getImagePath
                                + route;

                        requestBuilder.url(url);
                        requestBuilder.method("GET", null);
                        requestBuilder.header("Content-Type", "application/json");
                        requestBuilder.header("Authorization", "Bearer " + accessToken);

                        Request request = requestBuilder.build();

                        OkHttpClient clientLocal =
                            ApiClient.httpClient;

                        // The call is synchronous on the current thread. On Android's main thread
                        // it fails with NetworkOnMainThreadException, which the catch below only
                        // prints.
                        returnValue = clientLocal.newCall(request).execute();

                        // Set response
                        ApiClient.lastResponse =
                                returnValue;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Response response = returnValue;
                    // A non-200 response is closed at once. A 200 response's body is read to the
                    // end by string() below, which also closes it.
                    if (response != null && response.code() != 200) response.close();

                    if (response != null && response.code() == 200) {
                        Response imageResponse = null;

                        // Get imagedata
                        try {
                            // The first reply is JSON whose "url" field is fetched with a second
                            // GET that carries no authorization header.
                            JSONObject bodyContent =
                                    new JSONObject(response.body().string());

                            String url = bodyContent.getString("url");

                            ApiClient.ensureClient();
                            Request.Builder requestBuilder =
                                    new Request.Builder();

                            requestBuilder.url(url);
                            requestBuilder.method("GET", null);

                            Request request = requestBuilder.build();

                            OkHttpClient clientLocal =
                                ApiClient.httpClient;

                            imageResponse = clientLocal.newCall(request).execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ResponseBody body = (imageResponse != null) ? imageResponse.body() : null;

                        if (body != null) {
                            Bitmap bmap = BitmapFactory.decodeStream(
                                    body
                                    .source()
                                    .inputStream()
                            );
                            body.close();

                            // The name is the meal id followed by "_1.jpg"; for example, meal 42
                            // gives "42_1.jpg".
                            String fileName = String.format("%d_%d.jpg", meal.getId(), 1);

                            try {
                                // The image is written to a cache temp file first and then renamed
                                // into the app's files directory, so a partial write never appears
                                // under the final name.
                                File tempFile = File.createTempFile("meal", null, ShyeApplication.instance.getCacheDir());
                                FileOutputStream outputStream = new FileOutputStream(tempFile);

                                try {
                                    // Encoded as JPEG at quality 100. If decoding gave null,
                                    // compress throws, the temp file is deleted and the outer
                                    // catch prints the error, leaving the meal without this image.
                                    bmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                } catch (Exception e) {
                                    tempFile.delete();
                                    throw e;
                                } finally {
                                    outputStream.close();
                                }
                                bmap.recycle();

                                if (!tempFile.renameTo(ShyeApplication.instance.getFileStreamPath(fileName).getAbsoluteFile()))
                                    throw new IOException("renameTo failed!");

                                // An image already set on the meal is kept; only a meal without
                                // one takes the new file name.
                                if (!meal.hasImage()) {
                                    meal.image = fileName;
                                }

                                DatabaseController instance1 = DatabaseController.getInstance();
                                instance1.runAndWait(new MealWriteTask(0, meal));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                            // imageId is set after the write above, so only the final
                            // MealWriteTask below stores it.
                            meal.imageId =
                                    images[0].getId();
                        }
                    }
                }
                // Update meal to the database
                DatabaseController saver = DatabaseController.getInstance();
                // Runs for every imported meal, with or without an image, and stores the
                // timestamp, notes and image fields set above.
                saver.runAndWait(new MealWriteTask(0, meal));

            } else {
                // Types above the category count are only logged and recorded as an
                // IndexOutOfBoundsException with the API meal id; no meal is created.
                Log.wtf("MealCreation", "MealType shouldn't be over 6. " +
                        "Current MealType for Meal: " + resultMealType);

                CrashReporter crashReporter = CrashReporter.getInstance();
                crashReporter.log("Invalid meal type code encountered: " + resultMealType);
                crashReporter.setCustomKey("MealId", resultMeal.getId());
                IndexOutOfBoundsException exception =
                        new IndexOutOfBoundsException(
                                "MealTypeCode out of bounds: " + resultMealType);
                crashReporter.recordException(exception);
            }
        }
    }
}
