package app.camera.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ImageCaptureException;

import camera.d1_2;
import camera.f1_2;
import camera.p0_2;

import app.sharing.CameraImageWriter;

import app.camera.dispatch.l0_2;
import app.camera.dispatch.t_2;

import d0.h1_2;
import d0.r0_2;
import d0.s0_2;

import app.core.v0_2;

import fi.telretix.shye.CameraXActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import meal.Meal;

import app.camera.c1_2;
import app.camera.o1_2;
import app.camera.r1_2;

/**
 * Runs one of several deferred camera, capture and UI actions, selected by {@code kind}.
 */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    private void checkSurfaceTermination() {
        d0.g0_2 surface = (d0.g0_2) this.target;
        String stackTrace = (String) this.argument;
        Size size = d0.g0_2.k;
        surface.getClass();
        try {
            // get() blocks until the termination future completes. On success the log carries the
            // decremented use count.
            surface.e.get();
            surface.f("Surface terminated", d0.g0_2.n.decrementAndGet(), d0.g0_2.m.get());
        } catch (Exception e) {
            v0_2.e("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
            // Closed state and use count are read under the surface's lock, so the message reports
            // them as one consistent snapshot.
            synchronized (surface.a) {
                throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, Boolean.valueOf(surface.c), Integer.valueOf(surface.b)), e);
            }
        }
    }

    /**
     * Attaches the processor's executor and listener to a surface output, then registers that
     * output's Surface with the renderer.
     */
    private void bindSurface() {
        l0.i_2 processor = (l0.i_2) this.target;
        b0.v0_2 output = (b0.v0_2) this.argument;
        f0.d_2 executor = processor.c;
        c0.k_2 listener = new c0.k_2(processor, 2, output);
        l0.r_2 surfaceOutput = (l0.r_2) output;
        boolean pending;
        // Executor and listener are swapped under the output's lock, and the pending flag is read
        // in that same lock. d() then runs outside the lock.
        synchronized (surfaceOutput.a) {
            surfaceOutput.g = executor;
            surfaceOutput.f = listener;
            pending = surfaceOutput.h;
        }
        if (pending) {
            surfaceOutput.d();
        }
        Surface surface = surfaceOutput.b;
        l0.k_2 renderer = processor.a;
        renderer.d(true);
        renderer.c();
        // An existing entry for this Surface is kept; the default t is stored only for a new one.
        if (!renderer.b.containsKey(surface)) {
            renderer.b.put(surface, l0.k_2.t);
        }
        processor.h.put(output, surface);
    }

    /**
     * The parameter order is (target, kind, argument), not the field order; the nested tasks
     * queued from cases 14 to 17 rely on it.
     */
    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the action chosen by kind, casting target and argument to the types that case expects;
     * a mismatched pair fails with a ClassCastException. Any kind not listed falls through to the
     * default preview branch.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                t_2 owner = (t_2) target;
                l0_2 dispatcher = (l0_2) argument;
                com.google.android.gms.internal.play_billing.c_2.j("this$0", owner);
                com.google.android.gms.internal.play_billing.c_2.j("$dispatcher", dispatcher);
                t_2._access$addObserverForBackInvoker(owner, dispatcher);
                break;
            case 1:
                j.s_2 serialExecutor = (j.s_2) target;
                Runnable runnable = (Runnable) argument;
                serialExecutor.getClass();
                try {
                    runnable.run();
                    break;
                } finally {
                    serialExecutor.b();
                }
            case 2:
                v.q_2 cameraControl = (v.q_2) target;
                d0.j_2 removedCallback = (d0.j_2) argument;
                v.o_2 callbackRegistry = cameraControl.w;
                ((Set) callbackRegistry.b).remove(removedCallback);
                ((Map) callbackRegistry.c).remove(removedCallback);
                break;
            case 3:
                v.q_2 sessionControl = (v.q_2) target;
                a4.i_2 updateCompleter = (a4.i_2) argument;
                long updateId = sessionControl.r();
                v8.d_2.x(true, ni.s_2.r(new v.n_2(0, updateId, sessionControl)), updateCompleter, ad.b_2.E());
                break;
            case 4:
                ((d0.j_2) target).c((d0.k_2) argument);
                break;
            case 5:
                ((d0.j_2) target).b((d0.p_2) argument);
                break;
            case 6:
                c1_2 resultListener = (c1_2) target;
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) argument;
                int ignored = c1_2.d;
                resultListener.getClass();
                // Finished listeners are collected first and removed after the loop. Removing them
                // while iterating would throw ConcurrentModificationException.
                HashSet completedListeners = new HashSet();
                Set listeners = (Set) resultListener.b;
                for (v.p_2 listener : (Set<v.p_2>) listeners) {
                    if (listener.a(totalCaptureResult)) {
                        completedListeners.add(listener);
                    }
                }
                if (!completedListeners.isEmpty()) {
                    listeners.removeAll(completedListeners);
                    break;
                }
                break;
            case 7:
                v.d0_2 camera = (v.d0_2) target;
                a4.i_2 resultCompleter = (a4.i_2) argument;
                o1_2 session = camera.q;
                // With no current session there is nothing to check, so the result is false.
                if (session == null) {
                    resultCompleter.a(Boolean.FALSE);
                    break;
                } else {
                    String sessionId = v.d0_2.u(session);
                    resultCompleter.a(camera.a.L(sessionId));
                    break;
                }
            case 8:
                v.d0_2 inactiveCamera = (v.d0_2) target;
                String useCaseId = (String) argument;
                inactiveCamera.getClass();
                inactiveCamera.r("Use case " + useCaseId + " INACTIVE");
                inactiveCamera.a.S(useCaseId);
                inactiveCamera.J();
                break;
            case 9:
                ((h1_2) target).a();
                break;
            case 10:
                ((Surface) target).release();
                ((SurfaceTexture) argument).release();
                break;
            case 11:
                e.i_2 observer = (e.i_2) target;
                d0.o0_2 observable = (d0.o0_2) argument;
                observer.getClass();
                observable.b(observer);
                break;
            case 12:
                b0.k0_2 cameraObserver = (b0.k0_2) target;
                d0.o0_2 cameraObservable = (d0.o0_2) argument;
                cameraObserver.getClass();
                cameraObservable.b(cameraObserver);
                break;
            case 13:
                b0.o0_2 surfaceProvider = (b0.o0_2) target;
                d1_2 surfaceRequest = (d1_2) argument;
                b0.n0_2 defaults = p0_2.s;
                surfaceProvider.b(surfaceRequest);
                break;
            case 14:
                c0.m_2 processingNode = (c0.m_2) target;
                c0.g_2 processingInput = (c0.g_2) argument;
                processingNode.getClass();
                c0.n_2 processingRequest = processingInput.a;
                try {
                    // A null a selects the in-memory image path (kind 15); otherwise results go to
                    // the file path (kind 16). Both are handed to the executor from S().
                    if (processingRequest.a == null) {
                        b0.h0_2 image = processingNode.b(processingInput);
                        ad.b_2.S().execute(new DispatchTask(processingRequest, 15, image));
                    } else {
                        b0.d0_2 results = processingNode.c(processingInput);
                        ad.b_2.S().execute(new DispatchTask(processingRequest, 16, results));
                    }
                } catch (ImageCaptureException e) {
                    c0.m_2.d(processingRequest, e);
                } catch (OutOfMemoryError e) {
                    c0.m_2.d(processingRequest, new ImageCaptureException("Processing failed due to low memory.", e));
                } catch (RuntimeException e) {
                    c0.m_2.d(processingRequest, new ImageCaptureException("Processing failed.", e));
                }
                break;
            case 15:
                c0.n_2 imageRequest = (c0.n_2) target;
                b0.h0_2 capturedImage = (b0.h0_2) argument;
                c0.p_2 imageCallback = (c0.p_2) imageRequest.f;
                imageCallback.getClass();
                bb.a_2.A();
                // Once g is set, later results for this callback are dropped. Otherwise
                // onImageCaptured must already have completed (c is done) before the final result
                // is forwarded.
                if (!imageCallback.g) {
                    c7.h0_2.u("onImageCaptured() must be called before onFinalResult()", imageCallback.c.isDone());
                    imageCallback.a();
                    c0.h_2 imageTakeRequest = imageCallback.a;
                    imageTakeRequest.getClass();
                    imageTakeRequest.b.execute(new DispatchTask(imageTakeRequest, 21, capturedImage));
                    break;
                }
                break;
            case 16:
                c0.n_2 savedRequest = (c0.n_2) target;
                b0.d0_2 outputResults = (b0.d0_2) argument;
                c0.p_2 savedCallback = (c0.p_2) savedRequest.f;
                savedCallback.getClass();
                bb.a_2.A();
                if (!savedCallback.g) {
                    c7.h0_2.u("onImageCaptured() must be called before onFinalResult()", savedCallback.c.isDone());
                    savedCallback.a();
                    c0.h_2 savedTakeRequest = savedCallback.a;
                    savedTakeRequest.getClass();
                    savedTakeRequest.b.execute(new DispatchTask(savedTakeRequest, 20, outputResults));
                    break;
                }
                break;
            case 17:
                c0.n_2 failedRequest = (c0.n_2) target;
                ImageCaptureException captureException = (ImageCaptureException) argument;
                c0.p_2 failedCallback = (c0.p_2) failedRequest.f;
                failedCallback.getClass();
                bb.a_2.A();
                // Same guard as the success paths: a failure is delivered at most once, and only
                // after the capture future is done.
                if (!failedCallback.g) {
                    c7.h0_2.u("onImageCaptured() must be called before onFinalResult()", failedCallback.c.isDone());
                    failedCallback.a();
                    bb.a_2.A();
                    c0.h_2 failedTakeRequest = failedCallback.a;
                    failedTakeRequest.getClass();
                    failedTakeRequest.b.execute(new DispatchTask(failedTakeRequest, 19, captureException));
                    break;
                }
                break;
            case 18:
                ((c0.w_2) target).e.remove((c0.p_2) argument);
                break;
            case 19:
                c0.h_2 errorTakeRequest = (c0.h_2) target;
                ImageCaptureException error = (ImageCaptureException) argument;
                CameraImageWriter errorWriter = errorTakeRequest.c;
                // A null writer means this request has no callback to report to, so it fails with
                // the exception below instead.
                if (errorWriter != null) {
                    Objects.requireNonNull(errorWriter);
                    fd.d_2.a().c(error);
                    Bitmap.CompressFormat compressFormat = CameraXActivity.COMPRESS_FORMAT;
                    Objects.toString(error);
                } else {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                break;
            case 20:
                c0.h_2 resultTakeRequest = (c0.h_2) target;
                b0.d0_2 outputFileResults = (b0.d0_2) argument;
                CameraImageWriter imageWriter = resultTakeRequest.c;
                Objects.requireNonNull(imageWriter);
                Objects.requireNonNull(outputFileResults);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageWriter.buffer.toByteArray(), 0, imageWriter.buffer.toByteArray().length);
                e0.g_2 exif = null;
                try {
                    byte[] byteArray = imageWriter.buffer.toByteArray();
                    exif = new e0.g_2(new t5.f_2(new ByteArrayInputStream(byteArray)));
                } catch (IOException e) {
                    fd.d_2.a().c(e);
                    e.printStackTrace();
                }
                imageWriter.activity.rotation = exif.d();
                CameraXActivity captureActivity = imageWriter.activity;
                p0.d_2 cameraProvider = captureActivity.cameraProvider;
                f1_2[] useCases = {captureActivity.imageCapture};
                cameraProvider.getClass();
                bb.a_2.A();
                b0.s_2 coordinator = cameraProvider.e;
                // Mode 2 is the concurrent camera mode named in the exception, where unbinding
                // single use cases is refused.
                if ((coordinator == null ? 0 : coordinator.a().a.b) == 2) {
                    throw new UnsupportedOperationException("unbind usecase is not supported in concurrent camera mode, call unbindAll() first");
                }
                gf.g_2 cameraRepository = cameraProvider.d;
                List<f1_2> useCaseList = Arrays.asList(useCases);
                // The map is walked under the repository lock. Only a camera that goes from having
                // use cases to none is passed to x().
                synchronized (cameraRepository.a) {
                    for (p0.a_2 key : (Set<p0.a_2>) ((Map) cameraRepository.b).keySet()) {
                        p0.b_2 lifecycleCamera = (p0.b_2) ((Map) cameraRepository.b).get(key);
                        boolean wasActive = !lifecycleCamera.r().isEmpty();
                        lifecycleCamera.u(useCaseList);
                        if (wasActive && lifecycleCamera.r().isEmpty()) {
                            cameraRepository.x(lifecycleCamera.q());
                        }
                    }
                }
                CameraXActivity mealActivity = imageWriter.activity;
                Meal meal = mealActivity.meal;
                if (meal != null) {
                    // For example, meal id 42 gives "42_1.jpg".
                    String fileName = String.format("%d_%d.jpg", Long.valueOf(meal.getId()), 1);
                    OutputStream stream = null;
                    File tempFile = null;
                    boolean saved = false;
                    try {
                        tempFile = File.createTempFile("meal", null, mealActivity.getCacheDir());
                        // Any non-zero EXIF rotation turns the bitmap by a fixed 90 degrees.
                        if (mealActivity.rotation != 0) {
                            bitmap = CameraXActivity.rotateBitmap(bitmap, 90);
                        }
                        // Scale towards the target size, then crop a centred square.
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Worked example: a 4000x3000 source has height above 1920, so the target
                        // starts at 1920x1080; being landscape, the height becomes (int)(3000 /
                        // (4000 / 1920f)) = 1440, giving 1920x1440. A 3000x4000 source gives width
                        // (int)(3000 / (4000 / 1080f)) = 810, so 810x1080.
                        int targetWidth = 1920;
                        int targetHeight;
                        if (height > 1920) {
                            targetHeight = 1080;
                        } else {
                            targetWidth = 720;
                            targetHeight = 1280;
                        }
                        if (width > height) {
                            targetHeight = (int) (height / ((float) width / targetWidth));
                        } else if (height > width) {
                            targetWidth = (int) (width / ((float) height / targetHeight));
                        }
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        int side = Math.min(scaled.getWidth(), scaled.getHeight());
                        // Worked example: for 1920x1440 the side is 1440, left = (1920 - 1440 - 1)
                        // / 2 = 239, and top = -1, which becomes 0 after the integer division
                        // below. For 810x1080 the side is 810, left = 0 and top = 269 / 2 = 134.
                        int left = (scaled.getWidth() - side - 1) / 2;
                        int top = scaled.getHeight() - side - 1;
                        Bitmap cropped = Bitmap.createBitmap(scaled, left, top / 2, side, side);
                        stream = new BufferedOutputStream(new FileOutputStream(tempFile));
                        cropped.compress(CameraXActivity.COMPRESS_FORMAT, 100, stream);
                        stream.close();
                        String absolutePath = tempFile.getAbsolutePath();
                        ExifInterface exifInterface = new ExifInterface(absolutePath);
                        // The pixels are already turned, so the tag is forced to 1 (normal) so
                        // viewers do not rotate the image a second time.
                        if (exifInterface.getAttributeInt("Orientation", 1) != 1) {
                            exifInterface.setAttribute("Orientation", Integer.toString(1));
                            exifInterface.saveAttributes();
                        }
                        if (!tempFile.renameTo(mealActivity.getFileStreamPath(fileName).getAbsoluteFile())) {
                            throw new IOException("renameTo failed!");
                        }
                        // An image name the meal already has is kept; the new file only becomes
                        // its image when it had none.
                        if (!mealActivity.meal.hasImage()) {
                            mealActivity.meal.imageName = fileName;
                        }
                        mealActivity.saveMeal();
                        saved = true;
                        // -1 is Activity.RESULT_OK. It is set only after the meal has been saved.
                        mealActivity.setResult(-1);
                    } catch (Exception e) {
                        fd.d_2.a().c(e);
                        Log.e("CameraXActivity", "processBitmap: Exception", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                Log.wtf("CameraXActivity", "processBitmap: failed to close stream", e);
                            }
                        }
                        if (tempFile != null && !tempFile.delete()) {
                            Log.w("CameraXActivity", "processBitmap: failed to delete temp file maybe it was never written?");
                        }
                        // The meal is reopened only on success and only when the activity was not
                        // started for an edit. finish() below runs whether or not saving worked.
                        if (saved && !"android.intent.action.EDIT".equals(mealActivity.getIntent().getAction())) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("MealId", mealActivity.lastAddedMealId);
                            bundle.putLong("LAST_ADDED_MEAL_ID", mealActivity.lastAddedMealId);
                            bundle.putLong("MEAL_ID", mealActivity.mealId);
                            bundle.putBoolean("PICTURE_TAKEN", true);
                            bundle.putBoolean("NewMeal", true);
                            bundle.putLong("Date", mealActivity.date);
                            mealActivity.openMeal(bundle);
                        }
                        mealActivity.finish();
                    }
                    mealActivity.processing = false;
                } else {
                    mealActivity.handleMissingMeal();
                }
                break;
            case 21:
                c0.h_2 pendingTakeRequest = (c0.h_2) target;
                pendingTakeRequest.getClass();
                throw null;
            case 22:
                checkSurfaceTermination();
                break;
            case 23:
                ((androidx.lifecycle.f0_2) ((k7.c_2) target).b).j((r0_2) argument);
                break;
            case 24:
                r0_2 stateObserver = (r0_2) target;
                s0_2 stateValue = (s0_2) argument;
                // Camera state changes are ignored once the observer's flag is cleared.
                if (stateObserver.a.get()) {
                    d0.u_2 cameraState = (d0.u_2) stateValue.a;
                    r1_2 streamObserver = stateObserver.b;
                    // Closing or released states reset the stream to IDLE. Teardown through b()
                    // runs only if a start is recorded in a.
                    if (cameraState == d0.u_2.CLOSING || cameraState == d0.u_2.CLOSED || cameraState == d0.u_2.RELEASING || cameraState == d0.u_2.RELEASED) {
                        streamObserver.g(q0.l_2.IDLE);
                        if (streamObserver.a) {
                            streamObserver.a = false;
                            streamObserver.b();
                        }
                    } else if ((cameraState == d0.u_2.OPENING || cameraState == d0.u_2.OPEN || cameraState == d0.u_2.PENDING_OPEN) && !streamObserver.a) {
                        d0.t_2 cameraInfo = (d0.t_2) streamObserver.b;
                        streamObserver.g(q0.l_2.IDLE);
                        ArrayList pendingCallbacks = new ArrayList();
                        g0.e_2 future = v8.d_2.D(g0.e_2.b(ni.s_2.r(new l0.f_2(1, streamObserver, cameraInfo, pendingCallbacks))).d(new q0.b_2(streamObserver), ad.b_2.E()), new q0.c_2(streamObserver), ad.b_2.E());
                        streamObserver.f = future;
                        future.a(new g0.b_2(future, new k7.v_2(11, streamObserver, pendingCallbacks, cameraInfo)), ad.b_2.E());
                        streamObserver.a = true;
                    }
                    break;
                }
                break;
            case 25:
                bindSurface();
                break;
            case 26:
                l0.i_2 surfaceProcessor = (l0.i_2) target;
                d1_2 providedRequest = (d1_2) argument;
                // The counter i counts every surface this processor has handed out.
                surfaceProcessor.i++;
                l0.k_2 renderer = surfaceProcessor.a;
                renderer.d(true);
                renderer.c();
                SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.i);
                // The texture buffer takes the size the request asked for in b.
                surfaceTexture.setDefaultBufferSize(providedRequest.b.getWidth(), providedRequest.b.getHeight());
                Surface providedSurface = new Surface(surfaceTexture);
                providedRequest.a(providedSurface, surfaceProcessor.c, new l0.g_2(surfaceProcessor, surfaceTexture, providedSurface));
                // The frame listener is attached only after the surface has been handed to the
                // request, and it is called back on handler d.
                surfaceTexture.setOnFrameAvailableListener(surfaceProcessor, surfaceProcessor.d);
                break;
            case 27:
                ((l0.i_2) target).k.add((l0.a_2) argument);
                break;
            case 28:
                l0.r_2 surfaceOutput = (l0.r_2) target;
                AtomicReference consumerRef = (AtomicReference) argument;
                surfaceOutput.getClass();
                ((x4.a_2) consumerRef.get()).accept(new b0.h_2(surfaceOutput));
                break;
            default:
                q0.g_2 previewObserver = (q0.g_2) target;
                d1_2 previewRequest = (d1_2) argument;
                previewObserver.a.k.b(previewRequest);
                break;
        }
    }
}
