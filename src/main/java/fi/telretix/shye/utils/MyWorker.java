/*
 * WorkManager worker whose doWork returns success straight away, so every request that runs it
 * completes at once.
 */
package fi.telretix.shye.utils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;


public class MyWorker extends Worker {
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Reports success without doing any work
    @Override
    public final Result doWork() {
        return Result.success();
    }
}
