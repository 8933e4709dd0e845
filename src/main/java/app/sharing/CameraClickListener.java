/*
 * Handles three buttons on the camera screen, chosen by the action code: close, pick from the
 * gallery, and save the photo. It reads and changes the given CameraXActivity's meal, flags and
 * launchers, and the save path finishes the screen after opening the meal's details for a new
 * meal.
 */
package app.sharing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import analytics.ActionTask;
import analytics.DateUtils2;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import androidx.core.app.ActivityCompat;

import java.util.Date;
import java.util.concurrent.Executor;

public final class CameraClickListener implements View.OnClickListener {

    /**
     * 0 closes, 1 opens the gallery, and any other value saves.
     */
    public final int action;

    public final CameraXActivity activity;

    public CameraClickListener(CameraXActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                // While discardOnClose is set, the meal is written back through the store's async
                // update before the screen closes; a shutter tap clears the flag.
                if (activity.discardOnClose) {
                    activity.mealStore.updateAsync(activity.meal);
                }
                activity.finish();
                break;
            }
            // Storage permissions are required only below API 33. With them, a Gallery event is
            // logged on the shared executor and the picker opens; the chosen image comes back
            // through galleryLauncher.
            case 1: {
                /* Gallery */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        || (CameraXActivity.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && CameraXActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

                    ((Executor) ShyeApplication.getContainer().executor)
                            .execute(new ActionTask("Gallery", 0));

                    // From API 29 the picker is an openable-document request for JPEG and PNG,
                    // starting in the external image collection.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri collection =
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        String[] mimeTypes = {"image/jpeg", "image/png"};
                        intent.setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, collection);

                        activity.galleryLauncher.launch(intent);
                    }
                    else {
                        Intent intent = new Intent();
                        String[] mimeTypes = {"image/jpeg", "image/png"};
                        intent.setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);

                        // Older versions first check that some app handles the intent, and show
                        // choose_image_error instead of launching when none does.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.galleryLauncher.launch(intent);
                        }
                        else {
                            Toast.makeText(activity, R.string.choose_image_error, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Without permission nothing opens now; the system prompt's result returns to
                    // the activity under STORAGE_PERMISSION_REQUEST.
                    ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CameraXActivity.STORAGE_PERMISSION_REQUEST
                    );
                }
                break;
            }
            default: { // case 2: 
                /* Save photo */
                String.format("onResume: Stamping meal: %s", activity.meal.getDescription());
                String.format("onResume: Stamping meal: %d", DateUtils2.currentTimeMillis());
                String.format("onResume: Stamping meal: %s", DateUtils2.dateTimeFormat.format(
                        new Date(activity.meal.timestamp)));

                // The meal drops its premiumNotes when it reports it needs a reset, and is then
                // saved.
                if(activity.meal.needsReset()) {
                    activity.meal.premiumNotes = null;
                }

                activity.saveMeal();
                // Only a launch other than ACTION_EDIT opens the details screen. The bundle
                // carries the new meal id under MealId and LAST_ADDED_MEAL_ID, the source meal
                // under MEAL_ID, and the day under Date.
                if(!Intent.ACTION_EDIT.equals(activity.getIntent().getAction())) {
                    Bundle data = new Bundle();
                    data.putLong("MealId", activity.mealId);
                    data.putLong("MEAL_ID", activity.sourceMealId);
                    data.putBoolean("PICTURE_TAKEN", true);
                    data.putLong("LAST_ADDED_MEAL_ID", activity.mealId);
                    data.putBoolean("NewMeal", true);
                    data.putLong("Date", activity.date);
                    activity.openMealDetails(data);
                }
                // RESULT_OK is set before finish so the caller receives it in both the edit and
                // new-meal paths.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
        }
    }
}
