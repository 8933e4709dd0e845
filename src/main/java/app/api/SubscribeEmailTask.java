/*
 * Runs ApiClient.subscribeToEmailList on an AsyncTask worker thread so its blocking HTTP call
 * stays off the main thread. The constructor arguments are passed through unchanged.
 */
package app.api;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscribeEmailTask extends AsyncTask<Void, Void, String> {
    
    public final String email;
    public final JSONArray listIds;
    public final JSONObject attributes;
    public final boolean onboardingTrackingEnabled;
    
    public SubscribeEmailTask(String email, JSONArray listIds, JSONObject attributes, boolean onboardingTrackingEnabled) {
        this.email = email;
        this.listIds = listIds;
        this.attributes = attributes;
        this.onboardingTrackingEnabled = onboardingTrackingEnabled;
    }
    
    /**
     * Returns null after the call, or an "Exception: " message if one escapes it. onPostExecute
     * receives that string but only hands it to the superclass.
     */
    @Override
    public final String doInBackground(Void[] voids) {
        try {
            ApiClient.subscribeToEmailList(email, listIds, attributes, onboardingTrackingEnabled);
            return null;
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        }
    }
    
    @Override
    public final void onPreExecute() {
    }
    
    @Override
    public final void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
    }
}
