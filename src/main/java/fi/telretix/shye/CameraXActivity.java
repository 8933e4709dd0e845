package fi.telretix.shye;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.sharing.BaseActivity;
import app.sharing.CameraClickListener;
import app.sharing.CameraImageWriter;
import app.sharing.ViewClickListener;

import com.google.common.util.concurrent.ListenableFuture;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import meal.Meal2;

/**
 * Takes the photo of one meal with CameraX, or lets the user pick one from the gallery. Started by
 * the meal details screen with the meal ids in its extras (MealId, MEAL_ID, LAST_ADDED_MEAL_ID,
 * startTime, ALLOW_DELETE). A shot or a picked image is cropped and stored as the meal's image by
 * the capture callback (CameraImageWriter), which then opens the meal's details and finishes.
 * Closing without a shot deletes the meal when ALLOW_DELETE was given.
 */
public class CameraXActivity extends BaseActivity {
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int STORAGE_PERMISSION_REQUEST = 1339;

    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ProcessCameraProvider cameraProvider;
    public Preview preview;
    public ImageCapture imageCapture;
    public PreviewView previewView;
    public ActivityResultLauncher<Intent> galleryLauncher;

    public DatabaseController mealStore;
    public Meal2 meal;
    public long mealId;
    public long sourceMealId;
    public long lastAddedMealId;
    public long date;
    public int rotation;

    /**
     * Cleared by a capture, so closing after a shot keeps the meal.
     */
    public boolean discardOnClose;
    public boolean animationStarted = false;
    public boolean captureStarted = false;
    public boolean processing = false;

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ShyeApplication.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        Intent intent = getIntent();
        mealId = intent.getLongExtra("MealId", -1L);
        sourceMealId = intent.getLongExtra("MEAL_ID", -1L);
        lastAddedMealId = intent.getLongExtra("LAST_ADDED_MEAL_ID", mealId);
        date = intent.getLongExtra("startTime", System.currentTimeMillis());
        discardOnClose = intent.getBooleanExtra("ALLOW_DELETE", false);
        mealStore = DatabaseController.getInstance(this);
        meal = mealStore.loadFirst(mealId);

        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);

        previewView = findViewById(R.id.camera_preview);
        ImageButton captureButton = findViewById(R.id.camera_capture);
        captureButton.setOnClickListener(new ViewClickListener(this, 0, captureButton));
        findViewById(R.id.camera_close).setOnClickListener(new CameraClickListener(this, 0));
        findViewById(R.id.camera_gallery).setOnClickListener(new CameraClickListener(this, 1));
        View keepButton = findViewById(R.id.camera_keep);
        keepButton.setOnClickListener(new CameraClickListener(this, 2));
        // Keeping the current photo is offered only when the meal has one.
        keepButton.setVisibility(meal != null && meal.hasImage() ? View.VISIBLE : View.GONE);

        // Preview and capture are bound once the camera provider is ready.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new app.functions.DispatchRunnable(17, this), ContextCompat.getMainExecutor(this));
    }

    /**
     * Takes the photo into memory; CameraImageWriter handles the result on the main thread.
     * Without a bound camera the user is told and may try again, or pick a photo instead.
     */
    public final void capture() {
        if (imageCapture == null) {
            captureStarted = false;
            // Nothing was shot, so closing still drops a new meal, as before the tap.
            discardOnClose = getIntent().getBooleanExtra("ALLOW_DELETE", false);
            Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_LONG).show();
            return;
        }
        processing = true;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(stream).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new CameraImageWriter(this, stream));
    }

    /**
     * A picked image goes through the same steps as a shot.
     */
    public final void onGalleryResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("CameraXActivity", "onGalleryResult: cannot read " + uri, e);
            Toast.makeText(this, R.string.choose_image_error, Toast.LENGTH_LONG).show();
            return;
        }
        discardOnClose = false;
        processing = true;
        new CameraImageWriter(this, stream).onImageSaved(new ImageCapture.OutputFileResults(uri));
    }

    /**
     * Stores the meal.
     */
    public final void saveMeal() {
        mealStore.saveAsync(meal);
    }

    /**
     * Shows the meal's details in MainActivity, which receives them as "cameraArgs".
     */
    public final void openMealDetails(Bundle data) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SKIP_SPLASH", true);
        intent.putExtra("cameraArgs", data);
        startActivity(intent);
    }

    /**
     * The meal to photograph is gone: nothing can be stored, so the screen closes.
     */
    public final void handleMissingMeal() {
        Log.w("CameraXActivity", "No meal with id " + mealId);
        processing = false;
        setResult(RESULT_CANCELED);
        finish();
    }
}
