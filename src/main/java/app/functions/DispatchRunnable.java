package app.functions;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import camera.p0_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.revenuecat.purchases.amazon.AmazonBilling;

import d0.k0_2;
import d0.m0_2;
import d0.n0_2;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.FirebaseMessageService;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.database.DailyLogDao;
import app.database.MealDao;
import app.database.MealDraftDao;
import app.databinding.MealTrackerBinding;
import app.offer.OneHourOfferFragment;
import app.share.SyncTask;
import app.util.EventTracker;
import billing.BillingLifecycle;
import meal.DailyLog;
import meal.MealDraft;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;

import app.functions.b0_2;
import app.functions.d0_2;
import app.functions.f_2;
import app.functions.p_2;

import oh.q0_2;
import oh.w0;
import oh.y0_2;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import app.camera.r1_2;
import app.camera.z0_2;

// Runs one of several small tasks, chosen by tag.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects which branch of run() executes. The payload is cast to the type that branch expects,
     * so a mismatched tag and payload fails with a ClassCastException at run time.
     */
    public final int tag;
    public final Object payload;

    public DispatchRunnable(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Every throwable, checked or not, leaves run() unchanged through sneakyThrow, so this
        // class can keep Runnable's signature while calling close() and blocking get().
        try {
            switch (this.tag) {
                case 0:
                    p_2 invalidationTracker = (p_2) this.payload;
                    // Flag g, reset of i and close of h all happen under the lock on m, so code
                    // synchronized on m sees either none or all of them. A null h is skipped.
                    synchronized (invalidationTracker.m) {
                        invalidationTracker.g = false;
                        invalidationTracker.i.reset();
                        Closeable closeable = invalidationTracker.h;
                        if (closeable != null) {
                            closeable.close();
                        }
                    }
                    return;
                case 1:
                    CoroutineWorker coroutineWorker = (CoroutineWorker) this.payload;
                    com.google.android.gms.internal.play_billing.c_2.j("this$0", coroutineWorker);
                    if (coroutineWorker.f.a instanceof m7.a_2) {
                        coroutineWorker.e.f(null);
                        return;
                    }
                    return;
                case 2:
                    ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.payload;
                    com.google.android.gms.internal.play_billing.c_2.j("this$0", constraintTrackingWorker);
                    // If h already holds an m7.a_2 value, nothing below runs, so no delegate is
                    // created or started.
                    if (constraintTrackingWorker.h.a instanceof m7.a_2) {
                        return;
                    }
                    // The delegate's class name comes from the input data under this key. A
                    // non-String value or an empty string counts as absent.
                    Object argument = constraintTrackingWorker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    String className = argument instanceof String ? (String) argument : null;
                    b7.r_2 logger = b7.r_2.c();
                    com.google.android.gms.internal.play_billing.c_2.i("get()", logger);
                    boolean noClassName = className == null || className.length() == 0;
                    String logTag = o7.a_2.a;
                    // A missing class name, a null delegate and a missing work spec all end the
                    // same way: h is settled with b7.m_2 and no delegate is started.
                    if (noClassName) {
                        logger.a(logTag, "No worker to delegate to.");
                        m7.j_2 noWorkerFuture = constraintTrackingWorker.h;
                        com.google.android.gms.internal.play_billing.c_2.i("future", noWorkerFuture);
                        noWorkerFuture.i(new b7.m_2());
                        return;
                    }
                    b7.e0_2 workerFactory = constraintTrackingWorker.b.e;
                    Context context = constraintTrackingWorker.a;
                    WorkerParameters workerParameters = constraintTrackingWorker.e;
                    workerFactory.getClass();
                    b7.q_2 delegate = b7.e0_2.a(context, className, workerParameters);
                    constraintTrackingWorker.i = delegate;
                    if (delegate == null) {
                        m7.j_2 nullWorkerFuture = constraintTrackingWorker.h;
                        com.google.android.gms.internal.play_billing.c_2.i("future", nullWorkerFuture);
                        nullWorkerFuture.i(new b7.m_2());
                        return;
                    }
                    c7.f0_2 workManager = c7.f0_2.n(constraintTrackingWorker.a);
                    k7.s_2 workSpecDao = workManager.c.u();
                    String workId = constraintTrackingWorker.b.a.toString();
                    com.google.android.gms.internal.play_billing.c_2.i("id.toString()", workId);
                    k7.p_2 workSpec = workSpecDao.h(workId);
                    if (workSpec == null) {
                        m7.j_2 missingSpecFuture = constraintTrackingWorker.h;
                        com.google.android.gms.internal.play_billing.c_2.i("future", missingSpecFuture);
                        missingSpecFuture.i(new b7.m_2());
                        return;
                    }
                    i7.m_2 trackers = workManager.j;
                    com.google.android.gms.internal.play_billing.c_2.i("workManagerImpl.trackers", trackers);
                    z6.c_2 constraints = new z6.c_2(trackers);
                    q0_2 dispatcher = workManager.d.b;
                    com.google.android.gms.internal.play_billing.c_2.i("workManagerImpl.workTask\u2026r.taskCoroutineDispatcher", dispatcher);
                    y0_2 job = g7.h_2.a(constraints, workSpec, dispatcher, constraintTrackingWorker);
                    // From here on, job is attached to h through case 3, so every later exit,
                    // including the constraint check and the start failure, leaves job reachable
                    // from h.
                    constraintTrackingWorker.h.a(new DispatchRunnable(3, job), new f0.a_2(2));
                    // Constraints are checked once, synchronously. If they don't hold, h gets
                    // b7.n_2 rather than b7.m_2, and the delegate is never started.
                    if (!constraints.c(workSpec)) {
                        m7.j_2 unmetFuture = constraintTrackingWorker.h;
                        com.google.android.gms.internal.play_billing.c_2.i("future", unmetFuture);
                        unmetFuture.i(new b7.n_2());
                        return;
                    }
                    // The delegate's start future is forwarded to h on executor b.c. This method
                    // returns before the result is known.
                    try {
                        b7.q_2 startedDelegate = constraintTrackingWorker.i;
                        com.google.android.gms.internal.play_billing.c_2.g(startedDelegate);
                        m7.h_2 startFuture = startedDelegate.d();
                        com.google.android.gms.internal.play_billing.c_2.i("delegate!!.startWork()", startFuture);
                        startFuture.a(new q0.v_2(constraintTrackingWorker, 16, startFuture), constraintTrackingWorker.b.c);
                        return;
                    } catch (Throwable startError) {
                        // A throw while starting is decided under lock f. Flag g picks b7.n_2;
                        // otherwise h gets b7.m_2.
                        synchronized (constraintTrackingWorker.f) {
                            if (constraintTrackingWorker.g) {
                                m7.j_2 retryFuture = constraintTrackingWorker.h;
                                com.google.android.gms.internal.play_billing.c_2.i("future", retryFuture);
                                retryFuture.i(new b7.n_2());
                            } else {
                                m7.j_2 failureFuture = constraintTrackingWorker.h;
                                com.google.android.gms.internal.play_billing.c_2.i("future", failureFuture);
                                failureFuture.i(new b7.m_2());
                            }
                            return;
                        }
                    }
                case 3:
                    // The payload here is the job attached in case 2.
                    w0 parentJob = (w0) this.payload;
                    com.google.android.gms.internal.play_billing.c_2.j("$job", parentJob);
                    parentJob.f(null);
                    return;
                case 4:
                    la.k_2 owner = (la.k_2) this.payload;
                    owner.getClass();
                    v.i_2 callback = new v.i_2(17, owner);
                    ((ma.j_2) owner.d).z(callback);
                    return;
                case 5:
                    ((CarouselLayoutManager) this.payload).e1();
                    return;
                default:
                    // Covers tag 6 and any tag without a case, so the payload must then be a
                    // BillingLifecycle. It is passed as the listener to its own client's
                    // startConnection.
                    BillingLifecycle billingLifecycle = (BillingLifecycle) this.payload;
                    billingLifecycle.billingClient.startConnection(billingLifecycle);
                    return;
                case 7:
                    gc.f_2 message = (gc.f_2) this.payload;
                    gc.c_2 listener = message.a;
                    // A message without a listener is dropped silently. The third argument is
                    // always true on this path.
                    if (listener != null) {
                        listener.b(message.b, message.c, true);
                        return;
                    }
                    return;
                case 8:
                    z0_2 settleRunnable = (z0_2) this.payload;
                    // b is cleared before either path. If i is set and its h() is true, the
                    // runnable continues with a(c). Otherwise y(c) is applied only when the
                    // behavior's h equals 2.
                    settleRunnable.b = false;
                    h5.d_2 dragHelper = ((SideSheetBehavior) settleRunnable.e).i;
                    if (dragHelper == null || !dragHelper.h()) {
                        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleRunnable.e;
                        if (sideSheetBehavior.h == 2) {
                            sideSheetBehavior.y(settleRunnable.c);
                            return;
                        }
                        return;
                    }
                    settleRunnable.a(settleRunnable.c);
                    return;
                case 9:
                    ((sc.d_2) this.payload).t(true);
                    return;
                case 10:
                    sc.j_2 dropdownHandler = (sc.j_2) this.payload;
                    // Popup state is read once, so t() and m always agree.
                    boolean isPopupShowing = dropdownHandler.h.isPopupShowing();
                    dropdownHandler.t(isPopupShowing);
                    dropdownHandler.m = isPopupShowing;
                    return;
                case 11:
                    ((TextInputLayout) this.payload).d.requestLayout();
                    return;
                case 12:
                    ce.c_2 loader = (ce.c_2) this.payload;
                    Object lock = ce.c_2.m;
                    loader.b(false);
                    return;
                case 13:
                    persistStrings();
                    return;
                case 14:
                    ge.e0_2 intentRecord = (ge.e0_2) this.payload;
                    // The intent's action is logged before b is completed with null.
                    Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentRecord.a.getAction() + " finishing.");
                    intentRecord.b.c(null);
                    return;
                case 15:
                    AmazonBilling.a((AmazonBilling) this.payload);
                    return;
                case 16:
                    AmazonBilling.b((dh.c_2) this.payload);
                    return;
                case 17:
                    CameraXActivity cameraXActivity = (CameraXActivity) this.payload;
                    Bitmap.CompressFormat compressFormat = CameraXActivity.COMPRESS_FORMAT;
                    cameraXActivity.getClass();
                    try {
                        // get() waits for the provider future. If it failed or the wait is
                        // interrupted, the exception is dropped and nothing is bound.
                        p0.d_2 cameraProvider = (p0.d_2) cameraXActivity.cameraProviderFuture.get();
                        cameraXActivity.cameraProvider = cameraProvider;
                        h.a_2 selectorBuilder = new h.a_2(14);
                        selectorBuilder.r(1);
                        b0.q_2 cameraSelector = new b0.q_2((LinkedHashSet) selectorBuilder.b);
                        a0.d_2 previewBuilder = new a0.d_2(1);
                        // The same option is set to 1 on both the preview and capture builders.
                        d0.c_2 configOption = n0_2.b0;
                        previewBuilder.b.v(configOption, 1);
                        d0.y0_2 previewConfig = new d0.y0_2(d0.w0.a(previewBuilder.b));
                        m0_2.e(previewConfig);
                        cameraXActivity.preview = new p0_2(previewConfig);
                        u.a_2 captureBuilder = new u.a_2(2);
                        captureBuilder.a.v(configOption, 1);
                        captureBuilder.a.v(k0_2.b, 0);
                        captureBuilder.a.v(k0_2.c, 2);
                        cameraXActivity.imageCapture = captureBuilder.c();
                        // c() runs before binding. The preview gets the view's surface provider
                        // only after a(...) has bound both use cases.
                        cameraProvider.c();
                        cameraProvider.a(cameraXActivity, cameraSelector, cameraXActivity.preview, cameraXActivity.imageCapture);
                        cameraXActivity.preview.D(cameraXActivity.previewView.getSurfaceProvider());
                        return;
                    } catch (ExecutionException | InterruptedException ignored) {
                        return;
                    }
                case 18:
                    TodayFragment todayFragment = (TodayFragment) this.payload;
                    MainActivity mainActivity = MainActivity.instance;
                    // The fragment tag is "f" plus the cached page, so page 3 is looked up as
                    // "f3". A missing fragment or one of another type leaves nothing to do.
                    androidx.fragment.app.b_2 pageFragment = todayFragment.j().F("f" + TodayFragment.cachedPage);
                    if (pageFragment instanceof DayTilesFragment) {
                        DayTilesFragment dayTilesFragment = (DayTilesFragment) pageFragment;
                        dayTilesFragment.tilesScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new o.e_2(6, dayTilesFragment));
                        return;
                    }
                    return;
                case 19:
                    LocalDate localDate = (LocalDate) this.payload;
                    int notificationId = FirebaseMessageService.initialNotificationId;
                    // The date goes to millis through u(DateTimeZone.a) and back in the same zone.
                    // The SyncTask therefore gets Joda's ISO text, such as "2020-01-31".
                    long millis = localDate.u(DateTimeZone.a).d();
                    Integer syncCounter = ResultsImporter.syncCounter;
                    new SyncTask(new LocalDate(millis, DateTimeZone.a).toString(), 1, "chat").execute(new Void[0]);
                    return;
                case 20:
                    DatabaseController databaseController = (DatabaseController) this.payload;
                    databaseController.getClass();
                    MealDao mealDao = DatabaseController.database.mealDao();
                    mealDao.getClass();
                    // Reads every meal timestamp into an array sized from the cursor count. The
                    // cursor and query are released on both paths. timestamps is replaced only
                    // when the read finishes.
                    d0_2 query = d0_2.n(0, "SELECT timestamp FROM meals");
                    ((b0_2) mealDao.database).b();
                    Cursor cursor = f0.f_2.t((b0_2) mealDao.database, query);
                    try {
                        long[] timestamps = new long[cursor.getCount()];
                        int row = 0;
                        while (cursor.moveToNext()) {
                            timestamps[row] = cursor.getLong(0);
                            row++;
                        }
                        cursor.close();
                        query.u();
                        databaseController.timestamps = timestamps;
                        return;
                    } catch (Throwable queryError) {
                        cursor.close();
                        query.u();
                        throw queryError;
                    }
                case 21:
                    MealDraft mealDraft = (MealDraft) this.payload;
                    MealDraftDao mealDraftDao = DatabaseController.database.mealDraftDao();
                    ((b0_2) mealDraftDao.database).b();
                    ((b0_2) mealDraftDao.database).c();
                    try {
                        ((f_2) mealDraftDao.insertionAdapter).i(mealDraft);
                        ((b0_2) mealDraftDao.database).n();
                        return;
                    } finally {
                        ((b0_2) mealDraftDao.database).j();
                    }
                case 22:
                    DailyLog dailyLog = (DailyLog) this.payload;
                    DailyLogDao dailyLogDao = DatabaseController.database.dailyLogDao();
                    int category = dailyLog.category;
                    int slot = dailyLog.getSlot();
                    // Acts as an upsert keyed by category, date and slot. On a match, state is
                    // always overwritten, while note and amount are copied only when non-null, so
                    // null fields keep the stored values. Without a match, the log is inserted as
                    // given.
                    DailyLog stored = dailyLogDao.find(category, dailyLog.date, slot);
                    if (stored != null) {
                        stored.state = dailyLog.state;
                        if (dailyLog.getNote() != null) {
                            String note = dailyLog.getNote();
                            if (note != null) {
                                stored.note = note;
                            }
                        }
                        if (dailyLog.getAmount() != null) {
                            Integer amount = dailyLog.getAmount();
                            if (amount != null) {
                                stored.amount = amount;
                            }
                        }
                        DatabaseController.database.dailyLogDao().update(stored);
                        return;
                    }
                    DatabaseController.database.dailyLogDao().insert(dailyLog);
                    return;
                case 23:
                    Dialog dialog = (Dialog) this.payload;
                    // The event is tracked before the dialog is dismissed.
                    EventTracker.track(2, "maybe_later_button");
                    dialog.dismiss();
                    return;
                case 24:
                    OneHourOfferFragment offerFragment = (OneHourOfferFragment) this.payload;
                    int closeAction = OneHourOfferFragment.CLOSE_ACTION;
                    offerFragment.U().onBackPressed();
                    return;
                case 25:
                    ((MealTrackerBinding) this.payload).refresh();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the whole queue f as one string under key c. With entries "a" and "b" and separator
     * ",", the stored value is "a,b,". An empty queue stores "". The lock on f holds through
     * commit(), which writes synchronously.
     */
    private final void persistStrings() {
        r1_2 stringQueue = (r1_2) this.payload;
        synchronized (((ArrayDeque) stringQueue.f)) {
            SharedPreferences.Editor editor = ((SharedPreferences) stringQueue.b).edit();
            String key = (String) stringQueue.c;
            StringBuilder builder = new StringBuilder();
            // Each entry is followed by the separator.
            for (String entry : (ArrayDeque<String>) stringQueue.f) {
                builder.append(entry);
                builder.append((String) stringQueue.e);
            }
            editor.putString(key, builder.toString()).commit();
        }
    }

    // Rethrows checked exceptions, such as from close(), without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
