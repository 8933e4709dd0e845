package com.flurry.android.common.revenue;

import api.ApiRequest;

/**
 * The app's own tag of a full sync (DaySyncTask kind 2), placed in this package by R8: startedBy tells
 * the task's completion who started it. 12 dismisses ResultsImporter's progress dialog; 11, 13
 * (MainActivity start-up) and 14 (StartupTimeZoneReceiver) need nothing more.
 */
public final class FullSyncRequest implements ApiRequest {
    public final int startedBy;

    public FullSyncRequest(int startedBy) {
        this.startedBy = startedBy;
    }
}
