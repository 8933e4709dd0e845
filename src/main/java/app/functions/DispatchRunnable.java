/*
 * Performs one of ten small jobs on whatever thread calls run(), picking the job by tag and
 * casting payload to the type that job needs. The jobs start a billing connection, set up CameraX
 * preview and capture, hook a layout listener onto a day page, launch a chat sync for a date, read
 * or write Room tables, close a dialog or offer screen, and refresh a data binding. The Room jobs
 * for tags 20 and 21 call assertNotMainThread, so they must run on a background thread. Every
 * exception, checked or not, leaves run() unchanged.
 */
package app.functions;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.FirebaseMessageService;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.database.MealGroupTableDao;
import app.database.MealDao;
import app.database.DrinkDao;
import app.databinding.MealTrackerBinding;
import app.offer.OneHourOfferFragment;
import app.share.SyncTask;
import logging.EventLogger;
import billing.BillingLifecycle;
import meal.DailyLog;
import meal.MealDraft;

import java.util.concurrent.ExecutionException;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

// Runs one of several small tasks, chosen by tag.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the job in run(): 17 to 25 each have their own case, and any other value falls into
     * the billing case.
     */
    public final int tag;
    /**
     * Object the chosen job acts on; a payload of the wrong type for the tag fails with
     * ClassCastException at the cast.
     */
    public final Object payload;

    public DispatchRunnable(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            switch (this.tag) {
                default:
                    // Any unlisted tag lands here, so the payload must be a BillingLifecycle,
                    // which is also the listener passed to startConnection for connection
                    // callbacks.
                    BillingLifecycle billingLifecycle = (BillingLifecycle) this.payload;
                    billingLifecycle.billingClient.startConnection(billingLifecycle);
                    return;
                case 17:
                    CameraXActivity cameraXActivity = (CameraXActivity) this.payload;
                    Bitmap.CompressFormat compressFormat = CameraXActivity.COMPRESS_FORMAT;
                    cameraXActivity.getClass();
                    try {
                        // get() blocks the calling thread until the provider future completes.
                        ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraXActivity.cameraProviderFuture.get();
                        cameraXActivity.cameraProvider = cameraProvider;
                        CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
                        selectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK);
                        CameraSelector cameraSelector = selectorBuilder.build();
                        Preview.Builder previewBuilder = new Preview.Builder();
                        // Preview and capture share the 16:9 target so the saved photo is framed
                        // like the on-screen preview.
                        int aspectRatio = AspectRatio.RATIO_16_9;
                        previewBuilder.setTargetAspectRatio(aspectRatio);
                        cameraXActivity.preview = previewBuilder.build();
                        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
                        captureBuilder.setTargetAspectRatio(aspectRatio);
                        captureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
                        captureBuilder.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                        cameraXActivity.imageCapture = captureBuilder.build();
                        // unbindAll() runs before binding. The preview gets the view's surface
                        // provider only after bindToLifecycle has bound both use cases.
                        cameraProvider.unbindAll();
                        cameraProvider.bindToLifecycle(cameraXActivity, cameraSelector, cameraXActivity.preview, cameraXActivity.imageCapture);
                        cameraXActivity.preview.setSurfaceProvider(cameraXActivity.previewView.getSurfaceProvider());
                        return;
                    } catch (ExecutionException | InterruptedException ignored) {
                        // If the provider cannot be obtained, nothing is built into a bound
                        // session and the job simply ends.
                        return;
                    } catch (IllegalArgumentException noCamera) {
                        // The device has no back camera: nothing is bound, capture() tells the
                        // user so, and the gallery still gives the meal its photo.
                        cameraXActivity.imageCapture = null;
                        return;
                    }
                case 18:
                    TodayFragment todayFragment = (TodayFragment) this.payload;
                    MainActivity mainActivity = MainActivity.instance;
                    // The child is looked up by the tag "f" followed by the cached page number, so
                    // page 3 gives "f3".
                    androidx.fragment.app.Fragment pageFragment = todayFragment.getChildFragmentManager().findFragmentByTag("f" + TodayFragment.cachedPage);
                    // instanceof is false for null, so a missing page or a page of another type
                    // ends the job without doing anything.
                    if (pageFragment instanceof DayTilesFragment) {
                        DayTilesFragment dayTilesFragment = (DayTilesFragment) pageFragment;
                        // The listener is built with the code 6 and the page fragment and fires
                        // when the tiles scroll view is laid out.
                        dayTilesFragment.tilesScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new o.OneShotLayoutListener(6, dayTilesFragment));
                        return;
                    }
                    return;
                case 19:
                    LocalDate localDate = (LocalDate) this.payload;
                    int notificationId = FirebaseMessageService.initialNotificationId;
                    // The date goes to millis at the start of its day in UTC and back in the same zone.
                    // The SyncTask therefore gets Joda's ISO text, such as "2020-01-31".
                    long millis = localDate.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
                    Integer syncCounter = ResultsImporter.syncCounter;
                    // Example: a LocalDate of 2020-01-31 gives the text "2020-01-31", passed with
                    // 1 and "chat" to SyncTask.
                    new SyncTask(new LocalDate(millis, DateTimeZone.UTC).toString(), 1, "chat").execute(new Void[0]);
                    return;
                case 20:
                    DatabaseController databaseController = (DatabaseController) this.payload;
                    databaseController.getClass();
                    MealDao mealDao = DatabaseController.database.nutritionDao();
                    mealDao.getClass();
                    // The query has no bind arguments, hence the count of 0, and reads the
                    // timestamp of every meal row.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT timestamp FROM meals", 0);
                    ((RoomDatabase) mealDao.database).assertNotMainThread();
                    Cursor cursor = DBUtil.query((RoomDatabase) mealDao.database, query, false, null);
                    try {
                        // The array is sized from the row count, so an empty table yields a
                        // zero-length array rather than null.
                        long[] timestamps = new long[cursor.getCount()];
                        int row = 0;
                        while (cursor.moveToNext()) {
                            timestamps[row] = cursor.getLong(0);
                            row++;
                        }
                        cursor.close();
                        query.release();
                        // The controller's timestamps are replaced only after every row is read; a
                        // failure part way leaves the old array in place.
                        databaseController.timestamps = timestamps;
                        return;
                    } catch (Throwable queryError) {
                        cursor.close();
                        query.release();
                        throw queryError;
                    }
                case 21:
                    MealDraft mealDraft = (MealDraft) this.payload;
                    DrinkDao mealDraftDao = DatabaseController.database.drinkDao();
                    ((RoomDatabase) mealDraftDao.database).assertNotMainThread();
                    ((RoomDatabase) mealDraftDao.database).beginTransaction();
                    try {
                        ((EntityDeletionOrUpdateAdapter) mealDraftDao.updateAdapter).handle(mealDraft);
                        ((RoomDatabase) mealDraftDao.database).setTransactionSuccessful();
                        return;
                    } finally {
                        ((RoomDatabase) mealDraftDao.database).endTransaction();
                    }
                case 22:
                    DailyLog dailyLog = (DailyLog) this.payload;
                    MealGroupTableDao dailyLogDao = DatabaseController.database.mealGroupDao();
                    // The lookup keys are the log's day, month and year, passed as day, month,
                    // year.
                    int category = dailyLog.day;
                    int slot = dailyLog.getYear();
                    DailyLog stored = dailyLogDao.findByDate(category, dailyLog.month, slot);
                    // An existing row is updated in place; without one, the incoming log is
                    // inserted whole.
                    if (stored != null) {
                        // goalReview is always copied, while note and water are copied only when
                        // non-null, so a log without them keeps the stored values.
                        stored.goalReview = dailyLog.goalReview;
                        if (dailyLog.getNote() != null) {
                            String note = dailyLog.getNote();
                            if (note != null) {
                                stored.note = note;
                            }
                        }
                        if (dailyLog.getWater() != null) {
                            Integer amount = dailyLog.getWater();
                            if (amount != null) {
                                stored.water = amount;
                            }
                        }
                        DatabaseController.database.mealGroupDao().update(stored);
                        return;
                    }
                    DatabaseController.database.mealGroupDao().insert(dailyLog);
                    return;
                case 23:
                    Dialog dialog = (Dialog) this.payload;
                    // The event is logged before the dialog is dismissed.
                    EventLogger.logEvent(2, "maybe_later_button");
                    dialog.dismiss();
                    return;
                case 24:
                    OneHourOfferFragment offerFragment = (OneHourOfferFragment) this.payload;
                    int closeAction = OneHourOfferFragment.CLOSE_ACTION;
                    // Closing goes through the activity's back handling rather than removing the
                    // fragment directly.
                    offerFragment.requireActivity().onBackPressed();
                    return;
                case 25:
                    ((MealTrackerBinding) this.payload).invalidateAll();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's flow rules, and
            // runtime exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions, such as from close(), without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
