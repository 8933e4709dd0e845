package app.camera;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.ProcessingException;
import androidx.fragment.app.b_2;
import androidx.lifecycle.f0_2;

import app.callbacks.Callback;
import app.capture.CaptureSession;
import app.capture.SurfaceConfigurer;
import app.coach.CoachUpdateRunnable;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.collections.SharedElementMap;
import app.consumers.PriceConsumer;
import app.core.LogWriter;
import app.databinding.MealTrackerBinding;
import app.diary.MealEntry;
import app.dialogs.DialogHelper;
import app.emoji.FontRequests;
import app.emoji.InitCallback;
import app.errors.ErrorCallback;
import app.executors.CompletionListener;
import app.executors.TaskExecutors;
import app.flow.EventKey;
import app.flow.Gate;
import app.flow.ResultCallback;
import app.fonts.CallbackWrapper;
import app.fonts.ProviderInfo;
import app.fonts.ProviderLoader;
import app.frames.FrameListener;
import app.frames.FrameRecord;
import app.frames.FrameTracker;
import app.functions.SqlExecutor;
import app.futures.ResultFuture;
import camera.SurfaceRequest;
import app.intents.IntentHandler;
import app.logging.AppLogger;
import app.observable.LiveValue;
import app.observable.Observer;
import app.preview.SurfaceHost;
import app.preview.SurfaceViewImpl;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.RemoteConfigCallback;
import app.shared.Dispatcher;
import app.shared.FrameInfo;
import app.shared.LiveDataHolder;
import app.shared.Presenter;
import app.tasks.TaskCompleter;
import app.transitions.FragmentOwner;
import app.transitions.TransitionDefaults;
import app.transitions.TransitionHost;
import app.transitions.TransitionImpl;
import app.transitions.TransitionInfo;
import app.transitions.TransitionSupport;
import app.ui.StringFormatter;

import com.google.android.gms.common.f_2;
import com.google.android.gms.tasks.Task;
import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher;

import fi.telretix.shye.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import meal.Meal2;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * One Runnable for many unrelated jobs. The kind value picks the case, and that case fixes the
 * runtime types of target, first and second. A mismatch fails with ClassCastException when run()
 * executes, not at construction.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object target, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    private final void finishRecord() {
        boolean success;
        FrameTracker frameTracker = (FrameTracker) this.target;
        Future resultFuture = (ResultFuture) this.first;
        FrameRecord frameRecord = (FrameRecord) this.second;
        String tag = FrameTracker.TAG;
        try {
            // The future is waited on, so this blocks until the result is ready.
            success = ((Boolean) resultFuture.get()).booleanValue();
        } catch (InterruptedException | ExecutionException e) {
            // An interrupted or failed wait is reported to listeners as success, not as failure.
            success = true;
        }
        // Removing the pending record and notifying listeners happen under one lock, so listeners
        // see the tracker after the removal.
        synchronized (frameTracker.lock) {
            FrameInfo load = DialogHelper.load(frameRecord.key);
            String id = load.id;
            FrameRecord pending = frameTracker.getPending(id);
            // Only this exact instance is removed. A newer record registered under the same id
            // stays pending.
            if (pending == frameRecord) {
                frameTracker.removePending(id);
            }
            AppLogger.instance();
            for (FrameListener listener : (ArrayList<FrameListener>) frameTracker.listeners) {
                listener.onFrame(load, success);
            }
        }
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                CameraController cameraController = (CameraController) target;
                Executor executor = (Executor) first;
                Observer observer = (Observer) second;
                // The observers set ignores a duplicate observer. The executors map keeps only the
                // executor from the latest registration.
                ObserverRegistry observerRegistry = cameraController.observerRegistry;
                ((Set) observerRegistry.observers).add(observer);
                ((Map) observerRegistry.executors).put(observer, executor);
                return;
            }
            case 1: {
                CaptureSession captureSession = (CaptureSession) target;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) first;
                Surface surface = (Surface) second;
                SurfaceConfigurer.configure(captureSession.device, cameraCaptureSession, surface);
                return;
            }
            case 3: {
                LiveDataHolder liveDataHolder = (LiveDataHolder) target;
                LiveValue previousValue = (LiveValue) first;
                LiveValue newValue = (LiveValue) second;
                // previousValue is null on the first call, and then only newValue is passed on.
                if (previousValue != null) {
                    ((f0_2) liveDataHolder.liveData).j(previousValue);
                }
                ((f0_2) liveDataHolder.liveData).f(newValue);
                return;
            }
            case 4: {
                Gate gate = (Gate) target;
                Runnable whenOpen = (Runnable) first;
                Runnable whenClosed = (Runnable) second;
                // Exactly one of the two runnables runs, chosen by the gate state when this
                // executes, not when it was queued.
                if (gate.open) {
                    whenOpen.run();
                    return;
                } else {
                    whenClosed.run();
                    return;
                }
            }
            case 5: {
                Presenter presenter = (Presenter) target;
                ErrorCallback errorCallback = (ErrorCallback) second;
                try {
                    StringFormatter.format(presenter.template);
                } catch (ProcessingException e) {
                    ((PriceConsumer) presenter.errorConsumer).accept(e);
                    errorCallback.onError(e);
                    return;
                }
                throw null;
            }
            case 6:
                ((Dispatcher) target).dispatch((EventKey) first, (Map.Entry) second);
                return;
            case 7: {
                SurfaceHost surfaceHost = (SurfaceHost) target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) first;
                ResultCallback resultCallback = (ResultCallback) second;
                SurfaceViewImpl surfaceViewImpl = surfaceHost.impl;
                surfaceViewImpl.prepare();
                // The cancelled flag is cleared here, so one cancellation rejects only one
                // incoming request. That request is completed with null and its surface marked
                // unavailable.
                if (surfaceViewImpl.cancelled) {
                    surfaceViewImpl.cancelled = false;
                    surfaceRequest.markSurfaceUnavailable();
                    surfaceRequest.resultCompleter.set((Object) null);
                    return;
                }
                // The request, callback and resolution are stored and pending is cleared before
                // the readiness check, so both outcomes leave the same state.
                surfaceViewImpl.request = surfaceRequest;
                surfaceViewImpl.callback = resultCallback;
                Size size = surfaceRequest.resolution;
                surfaceViewImpl.resolution = size;
                surfaceViewImpl.pending = false;
                if (!surfaceViewImpl.isReady()) {
                    LogWriter.warn("SurfaceViewImpl");
                    // Until the view is ready, the holder is pinned to the requested resolution.
                    surfaceViewImpl.holder.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    return;
                }
                return;
            }
            case 8: {
                f_2 emojiInitializer = (f_2) target;
                InitCallback initCallback = (InitCallback) first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) second;
                try {
                    ProviderInfo query = FontRequests.query(emojiInitializer.a);
                    if (query != null) {
                        ProviderLoader providerLoader = (ProviderLoader) query.loader;
                        // The loader's executor is set under its own lock before load starts.
                        synchronized (providerLoader.lock) {
                            providerLoader.executor = threadPoolExecutor;
                        }
                        query.loader.load(new CallbackWrapper(initCallback, threadPoolExecutor));
                        return;
                    }
                    // This is thrown inside the try, so a missing provider takes the same path as
                    // any other failure.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    initCallback.onFailed(th);
                    // The pool is shut down only on failure. On success it stays with the loader
                    // and callback wrapper.
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 9: {
                ViewGroup viewGroup = (ViewGroup) target;
                View view = (View) first;
                TransitionHost transitionHost = (TransitionHost) second;
                // The view transition ends before the owner is told, so the owner sees the view
                // already released by its parent.
                viewGroup.endViewTransition(view);
                ((FragmentOwner) transitionHost.owner.target).onEndTransition(transitionHost);
                return;
            }
            case 10: {
                // Only reads the transition state; nothing else is done here.
                FragmentOwner fragmentOwner = (FragmentOwner) target;
                FragmentOwner otherOwner = (FragmentOwner) first;
                TransitionInfo transitionInfo = (TransitionInfo) second;
                b_2 inFragment = fragmentOwner.fragment;
                b_2 outFragment = otherOwner.fragment;
                SharedElementMap sharedElementMap = transitionInfo.sharedElements;
                TransitionDefaults transitionDefaults = TransitionSupport.IMPL;
                return;
            }
            case 11: {
                TransitionImpl transitionImpl = (TransitionImpl) target;
                View view = (View) first;
                Rect rect = (Rect) second;
                TransitionImpl.updateEpicenter(rect, view);
                return;
            }
            case 12: {
                SqlExecutor sqlExecutor = (SqlExecutor) target;
                String sql = (String) first;
                List inputArguments = (List) second;
                throw null;
            }
            case 13:
                finishRecord();
                return;
            case 14: {
                Callable callable = (Callable) target;
                Executor executor = (Executor) first;
                TaskCompleter taskCompleter = (TaskCompleter) second;
                ExecutorService executorService = TaskExecutors.IMMEDIATE;
                try {
                    ((Task) callable.call()).d(executor, new CompletionListener(1, taskCompleter));
                    return;
                } catch (Exception e) {
                    // An exception from call() fails the task instead of leaving it pending.
                    taskCompleter.task.setException(e);
                    return;
                }
            }
            case 15: {
                IntentHandler intentHandler = (IntentHandler) target;
                Intent intent = (Intent) first;
                TaskCompleter taskCompleter = (TaskCompleter) second;
                int flags = IntentHandler.FLAGS;
                try {
                    intentHandler.handle(intent);
                } finally {
                    // The completer is finished even when handle throws. The exception still
                    // propagates afterwards.
                    taskCompleter.complete(null);
                }
                return;
            }
            case 16:
                GoogleDeviceIdentifiersFetcher.a((GoogleDeviceIdentifiersFetcher) target, (Application) first, (Callback) second);
                return;
            case 17: {
                MainActivity mainActivity = (MainActivity) target;
                TodayFragment todayFragment = (TodayFragment) first;
                String dateText = (String) second;
                MainActivity activity = MainActivity.instance;
                if (todayFragment != null) {
                    try {
                        // dateText must use the yyyy-MM-dd layout: year at 0-3, month at 5-6, day
                        // at 8-9. A null, short or non-numeric string, or an invalid day, lands in
                        // the catch and shows the center page.
                        int year = Integer.parseInt(dateText.substring(0, 4));
                        int month = Integer.parseInt(dateText.substring(5, 7));
                        int day = Integer.parseInt(dateText.substring(8, 10));
                        LocalDate date = new LocalDate(year, month, day);
                        LocalDate firstDate = new LocalDate(TodayFragment.dayToMillis(todayFragment.minPage));
                        LocalDate startDate = new LocalDate(TodayFragment.dayToMillis(0));
                        // The two boundary checks both fall back to the center page. Only dates
                        // between them get a computed page.
                        if (date.i(startDate)) {
                            todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                        } else if (date.h(firstDate)) {
                            todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                        } else {
                            // The page is minPage minus the day count between date and firstDate,
                            // and the pager scrolls to it.
                            todayFragment.pager.setCurrentItem(todayFragment.minPage - Days.i(date, firstDate).g(), true);
                        }
                    } catch (Exception e) {
                        todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                    }
                    mainActivity.getMenuHelper().refresh();
                    // The no-argument Handler needs a Looper on the current thread. The follow-up
                    // runs 800 ms later.
                    new Handler().postDelayed(new app.functions.DispatchRunnable(18, todayFragment), 800);
                    return;
                }
                return;
            }
            case 18: {
                DayTilesFragment dayTilesFragment = (DayTilesFragment) target;
                List entries = (List) first;
                MealTrackerBinding mealTrackerBinding = (MealTrackerBinding) second;
                int rowCount = DayTilesFragment.DEFAULT_ROW_COUNT;
                ArrayList arrayList = new ArrayList();
                // The loop walks a copy taken at this point, not the list passed in.
                arrayList.addAll(entries);
                for (MealEntry mealEntry : (ArrayList<MealEntry>) arrayList) {
                    if (dayTilesFragment.entriesByMeal.containsKey(Long.valueOf(mealEntry.mealId))) {
                        dayTilesFragment.entriesByMeal.remove(Long.valueOf(mealEntry.mealId));
                    }
                    // Each entry replaces any earlier list stored for the same mealId.
                    dayTilesFragment.entriesByMeal.put(Long.valueOf(mealEntry.mealId), mealEntry.meals);
                    List meals = (List) dayTilesFragment.entriesByMeal.get(Long.valueOf(mealEntry.mealId));
                    // Only the first two meals of an entry get a tile update, with indices 0 and
                    // 1. Later meals are not dispatched.
                    if (meals != null && meals.size() != 0) {
                        Meal2 firstMeal = (Meal2) meals.get(0);
                        ((Executor) dayTilesFragment.executorHolder.executor).execute(new CoachUpdateRunnable(dayTilesFragment, DayTilesFragment.getMealTile(firstMeal.type, mealTrackerBinding), firstMeal, 0));
                    }
                    if (meals != null && meals.size() > 1) {
                        Meal2 secondMeal = (Meal2) meals.get(1);
                        ((Executor) dayTilesFragment.executorHolder.executor).execute(new CoachUpdateRunnable(dayTilesFragment, DayTilesFragment.getMealTile(secondMeal.type, mealTrackerBinding), secondMeal, 1));
                    }
                    ((Executor) dayTilesFragment.executorHolder.executor).execute(new app.functions.DispatchRunnable(25, mealTrackerBinding));
                }
                return;
            }
            case 19: {
                DayTilesFragment dayTilesFragment = (DayTilesFragment) target;
                String notes = (String) first;
                Integer num = (Integer) second;
                int rowCount = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Null and empty notes both clear the field. A missing field is skipped either
                // way.
                if (notes == null || notes.isEmpty()) {
                    if (dayTilesFragment.dailyNotesEditText != null) {
                        dayTilesFragment.dailyNotesEditText.setText("");
                    }
                } else {
                    TextView textView = dayTilesFragment.dailyNotesEditText;
                    if (textView != null) {
                        textView.setText(notes);
                    }
                }
                if (num == null) {
                    // With no value, the goal and adapter count both become 1. A non-null num
                    // updates only the adapter and leaves waterGoalMl as it was.
                    dayTilesFragment.waterGoalMl = 1;
                    if (dayTilesFragment.waterAdapter != null) {
                        dayTilesFragment.waterAdapter.setCount(1);
                        return;
                    }
                    return;
                } else if (dayTilesFragment.waterAdapter != null) {
                    dayTilesFragment.waterAdapter.setCount(num);
                    return;
                } else {
                    return;
                }
            }
            case 20: {
                RemoteConfig remoteConfig = (RemoteConfig) target;
                String key = (String) first;
                RemoteConfigCallback remoteConfigCallback = (RemoteConfigCallback) second;
                try {
                    // onSuccess runs inside the try, so an exception thrown by the callback itself
                    // is also reported through onError.
                    remoteConfigCallback.onSuccess(remoteConfig.fetch(key));
                    return;
                } catch (Exception e) {
                    remoteConfigCallback.onError(e);
                    return;
                }
            }
            default:
                // The fallback for any unhandled kind. All three fields must be Strings here.
                UrlJoiner.log("Error", ((String) target) + ", " + ((String) first) + ", " + ((String) second));
                return;
        }
    }
}
