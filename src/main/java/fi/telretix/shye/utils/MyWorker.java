package fi.telretix.shye.utils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b7.g_2;
import b7.o_2;

/**
 * Construction only forwards to Worker; no state is kept.
 */
public class MyWorker extends Worker {
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Reports success without doing any work
    @Override
    public final o_2 f() {
        return new o_2(g_2.c);
    }
}
