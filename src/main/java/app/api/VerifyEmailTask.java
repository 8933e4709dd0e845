/*
 * Checks an email address with the backend while a non-cancelable progress dialog is shown, then
 * reports the result to an OnCheckedChangeListener. onPreExecute shows the dialog on the UI
 * thread. doInBackground posts the email with the stored access token through ApiClient's shared
 * client and records the outcome in verified. onPostExecute dismisses the dialog and passes
 * verified to the listener.
 */
package app.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.ui3.OnCheckedChangeListener;

import app.remoteconfig.RemoteConfig;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import settings.AppSettings;

import org.json.JSONObject;

public final class VerifyEmailTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * Held weakly so a pending task does not keep a closed screen alive; each use checks for null.
     */
    public final WeakReference contextRef;
    public final OnCheckedChangeListener listener;
    public final String email;
    public ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order.
     */
    public boolean verified;
    
    public VerifyEmailTask(Context context, OnCheckedChangeListener listener, String email) {
        this.contextRef = new WeakReference(context);
        this.listener = listener;
        this.email = email;
    }
    
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Context context = (Context) this.contextRef.get();
        // When the context is already gone no dialog is created, and onPostExecute then finds
        // progressDialog null.
        if (context != null) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setContentView(R.layout.progress_dialog);
            ProgressDialog dialog = this.progressDialog;
            dialog.setMessage(context.getResources().getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
    
    @Override
    public final Void doInBackground(Void[] voids) {
        String email = this.email;
        Context context = ShyeApplication.instance;
        boolean verified = false;
        // Uses the application context, which must already exist because this line is outside the
        // try. A missing token is sent as "Bearer none".
        String accessToken = context.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("AccessToken", "none");
        try {
            // Required here because httpClient is used directly below and is null until built.
            ApiClient.ensureClient();
            JSONObject body = new JSONObject();
            body.put("email", email);
            RequestBody requestBody = RequestBody.create(ApiClient.mediaType, body.toString().getBytes(StandardCharsets.UTF_8));

            Request.Builder builder = new Request.Builder();
            builder.url(ApiClient.baseUrl + ApiClient.verifyEmailPath);
            builder.method("POST", requestBody);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Authorization", "Bearer " + accessToken);
            // The key is fetched from RemoteConfig on every call.
            builder.addHeader("x-api-key", RemoteConfig.getInstance().getString("verifyemail"));

            Request request = builder.build();

            // try-with-resources closes the response even when reading the body throws.
            try (Response response = ApiClient.httpClient.newCall(request).execute()) {
                // Only a 200 with the body "ok" counts as verified.
                verified = response.code() == 200 && "ok".equals(response.body().string().trim());
            }
        } catch (Exception e) {
            // Any failure leaves verified false, so the listener is told the address is
            // unverified.
            e.printStackTrace();
        }
        this.verified = verified;
        return null;
    }
    
    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Context context = (Context) this.contextRef.get();
        // The dialog is dismissed only while its Activity is still live; a finishing or collected
        // context skips it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The listener is called even when the context is gone, so it must not assume the screen
        // still exists.
        OnCheckedChangeListener listener = this.listener;
        if (listener != null) {
            listener.onCheckedChanged(this.verified);
        }
    }
}
