package app.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;

import app.api.SubscribeEmailTask;
import app.screens.ContactFragment;
import app.screens.DialogCancelListener;
import app.ui3.OnCheckedChangeListener;
import billing.BillingLifecycle;
import drinks.DrinkClickListener;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.seehowyoueat.coach.R;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class MultiCallbackDelegate implements
        concurrent.CompleterResolver,
        guard.GuardedBlock,
        results.ResultListener,
        taskflow.TaskStep,
        OnCheckedChangeListener,
        AcknowledgePurchaseResponseListener,
        ProductDetailsResponseListener {

    public final int kind;

    public final Object target;

    public final Object payload;

    /**
     * Which types target and payload must have depends on the interface method called and, for run
     * and submitRequest, on kind. A mismatched pairing fails with ClassCastException only when the
     * callback fires.
     */
    public MultiCallbackDelegate(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void dispatchResult(results.ResultEvent result) {
        // Both listeners get the same event, target first. An exception from the first one stops
        // the second from being called.
        final results.ResultListener first = (results.ResultListener) target;
        final results.ResultListener second = (results.ResultListener) payload;
        first.dispatchResult(result);
        second.dispatchResult(result);
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        final androidx.appcompat.widget.c_2 ownAny = (androidx.appcompat.widget.c_2) this.target;
        final View view = (View) this.payload;
        Object host = ownAny.c;
        // Only the checked case sends anything. The unchecked case shows the intro alert and
        // leaves the subscription alone.
        if (isChecked) {
            CheckBox chk_terms = (CheckBox) view.findViewById(R.id.mTermsOfferAcceptedCheck);
            CheckBox chk_letter = (CheckBox) view.findViewById(R.id.frag_welcome_register_email_check);
            EditText first_name = (EditText) view.findViewById(R.id.frag_welcome_register_first_name);
            EditText email = (EditText) view.findViewById(R.id.frag_welcome_register_email);
            SharedPreferences prefs =
                    ShyeApplication.instance.getSharedPreferences("storedUserInfo",
                            Context.MODE_PRIVATE);
            // A missing preference yields the empty default, never null.
            String coach = prefs.getString("storedCoach", "");

            // Subscribe the e-mail address with the first name and the stored coach.
            JSONArray lists = mailing.SubscriptionData.listIds(2);
            JSONObject data = mailing.SubscriptionData.mergeFields(first_name.getText().toString(), coach);
            // Nothing here waits on or checks the subscription result, so the dialog below is
            // shown whatever the outcome.
            new SubscribeEmailTask(email.getText().toString(), lists, data, false).execute();

            // Then inform the user and refresh the fragment.
            final AlertDialog.Builder builder = new AlertDialog.Builder(((ContactFragment) host).hostContext());
            builder.setMessage(R.string.welcome_letter_dialog_message_coach_purchase)
                    .setTitle(R.string.welcome_letter_dialog_title_coach_purchase)
                    .setPositiveButton("Ok", new DialogCancelListener(3));
            final AlertDialog informTheUser = builder.create();
            informTheUser.show();
            // The refresh runs after the dialog is shown, with the same host that built it.
            ContactFragment.refreshOnMainThread((ContactFragment) host);

        } else {
            ((ContactFragment) host).showAlert(((ContactFragment) host).hostResources().getString(R.string.intro_alert_title),
                    ((ContactFragment) host).hostResources().getString(R.string.intro_alert_mail));
        }
    }

    @Override
    public final Object run() {
        final int id = kind;
        final Object owner = this.target;
        final Object argument = this.payload;
        switch (id) {
            case 7:
                final upload.EventUploader uploader = (upload.EventUploader) owner;
                final Iterable iterable = (Iterable) argument;
                final persistence.EventStore eventStore = (persistence.EventStore) uploader.eventStore;
                // A statement is compiled only when there is at least one id, so an empty batch
                // never reaches the database.
                if (iterable.iterator().hasNext()) {
                    final String str = "DELETE FROM events WHERE _id in " + persistence.EventStore.toIdList(iterable);
                    eventStore.getDatabase().compileStatement(str).execute();
                }
                return null;
            default:
                final upload.EventUploader ownAny = (upload.EventUploader) owner;
                final Map map = (Map) argument;
                // Map values must be Integer and keys String. Each entry is widened to long and
                // written in its own transaction, so a failure leaves earlier entries recorded.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    final long count = ((Integer) entry.getValue()).intValue();
                    final metrics.DropReason reason = metrics.DropReason.INVALID_PAYLOD;
                    final String logSource = (String) entry.getKey();
                    final persistence.EventStore metricsStore = (persistence.EventStore) ownAny.metricsStore;
                    metricsStore.runInTransaction(new upload.DroppedEventUpdate(count, logSource, reason));
                }
                return null;
        }
    }

    @Override
    public final Object onTaskComplete(Task task) {
        // kind is not consulted here; any instance whose target and payload fit is treated the
        // same.
        final tokens.TokenRequestDeduplicator ownAny = (tokens.TokenRequestDeduplicator) target;
        final String s = (String) payload;
        // The lock is the deduplicator itself, so other code synchronizing on it sees the removal
        // as one step. The task is returned unchanged, so later continuations get its original
        // result.
        synchronized (ownAny) {
            ownAny.pendingRequests.remove(s);
            return task;
        }
    }

    @Override
    public final String submitRequest(concurrent.FutureCompleter cameraSurfaceCompleter) {
        // Each kind hands the completer to different work and returns a label naming it. Kind 1
        // and any unlisted value take the default branch.
        final int id = kind;
        switch (id) {
            case 0:
                final StillCaptureController ownSingle = (StillCaptureController) target;
                final capture.CaptureQueue tagBundle = (capture.CaptureQueue) payload;
                StillCaptureTask captureTask = new StillCaptureTask(ownSingle, cameraSurfaceCompleter);
                tagBundle.submit(captureTask);
                return "submitStillCapture";
            case 2:
                final core.CameraRuntime ownSingle2 = (core.CameraRuntime) target;
                final Context context = (Context) payload;
                Executor executor = ownSingle2.executor;
                // This is read on the calling thread, before the runnable is queued on the
                // runtime's executor.
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new compat.InitRunnable(ownSingle2, context, executor,
                        cameraSurfaceCompleter, elapsedRealtime, 1));
                return "CameraX initInternal";
            case 3:
                final core.CameraSurfaceRequest ownSR = (core.CameraSurfaceRequest) target;
                final AtomicReference atomicReference = (AtomicReference) payload;
                // Nothing is completed here. The completer is only parked in the shared reference
                // for whoever holds it. The hash keeps labels of separate requests apart.
                atomicReference.set(cameraSurfaceCompleter);
                return "SurfaceRequest-surface-recreation" + "(" + ownSR.hashCode() + ")";
            case 4:
                final routing.TaggedCallback ownSingle3 = (routing.TaggedCallback) target;
                final imaging.ImageRequest imageInfo = (imaging.ImageRequest) payload;
                ((Executor) ownSingle3.first).execute(new DispatchRunnable(5, ownSingle3, imageInfo,
                        cameraSurfaceCompleter));
                return "InternalImageProcessor#process " + imageInfo.hashCode();
            case 5:
                final provider.CameraLifecycleProvider cameraProvider = (provider.CameraLifecycleProvider) target;
                final core.CameraRuntime cameraRuntime = (core.CameraRuntime) payload;
                Object lock = cameraProvider.lock;
                // Initialization is chained after the current shutdownFuture while the provider
                // lock is held, so it starts only once that shutdown finishes.
                synchronized (lock) {
                    futures.ChainedFuture shutdown = futures.ChainedFuture.from(cameraProvider.shutdownFuture)
                            .transformAsync(new DrinkClickListener(2, cameraRuntime), executors.DirectExecutors.direct());
                    routing.TaggedCallback initCallback = new routing.TaggedCallback(10, cameraProvider, cameraSurfaceCompleter, cameraRuntime);
                    execution.DirectExecutor directExecutor = executors.DirectExecutors.direct();
                    shutdown.addListener(new futures.CallbackRunnable(shutdown, initCallback), directExecutor);
                    return "ProcessCameraProvider-initializeCameraX";
                }
            default :
                final preview.TextureViewHolder textureView = (preview.TextureViewHolder) target;
                final Surface surface = (Surface) payload;
                logging.CameraLogger.debug("TextureViewImpl");
                // With the direct executor, the result listener runs on whichever thread completes
                // the surface request.
                textureView.surfaceRequest.provide(
                        surface, executors.DirectExecutors.direct(), new preview.SurfaceResultListener(1, cameraSurfaceCompleter));
                return "provideSurface" + "[request=" + textureView.surfaceRequest + " surface=" + surface + "]";
        }
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        billingResult.getDebugMessage();
        BillingLifecycle lifecycle = (BillingLifecycle) target;
        final Purchase purchase = (Purchase) payload;
        // Transient failures are retried with a growing delay, at most three times.
        int retryable = 0;
        // BillingClient codes 2 (service unavailable), -1 (disconnected), 6 (error) and 12
        // (network error) count as transient. All others, including success, do not.
        if (responseCode != 2) {
            if (responseCode != -1) {
                if (responseCode != 6) {
                    if (responseCode != 12)
                    {
                        retryable = 0;
                    } else retryable = 1;
                } else
                    retryable = 1;
            } else retryable = 1;
        } else
            retryable = 1;
        if (retryable == 1)
        if (lifecycle.pendingCount < 3) {
            lifecycle.pendingCount++;
            lifecycle.mainHandler.postDelayed(
                    new DatabaseActionRunnable(
                            lifecycle,
                            6,
                            purchase
                    ),
                    lifecycle.pendingCount * 10000L
            );
            return;
        }
        // This is reached on success, on a non-transient code, or after the third retry, so the
        // next purchase starts counting from zero.
        lifecycle.pendingCount = 0;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List products) {
        // target is the offer id to look for. Only the first returned product is searched.
        final String offerId = (String) target;
        com.google.android.gms.common.f_2 priceStore = (com.google.android.gms.common.f_2) payload;
        if (billingResult.getResponseCode() == 0) {
            // A null or empty list is handled like a failed response: nothing is stored.
            if (products != null && !products.isEmpty()) {
                final ProductDetails product = (ProductDetails) products.get(0);
                String price = null;
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
                if (offerDetails != null) {
                    for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                        if (offerId.equals(offer.getOfferId())) {
                            price =
                                    ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
                            break;
                        }
                    }
                }
                // A value is written only when a matching offer was found, so an earlier stored
                // price is kept otherwise.
                if (price != null) {
                    priceStore.w("campaign_price", price);
                    System.out.println("-------- found price");
                } else {
                    System.out.println("-------- did not found price");
                }
            }
            else {
                System.out.println("-------- first return");
            }
        } else {
            System.out.println("-------- first return");
        }
    }
}
