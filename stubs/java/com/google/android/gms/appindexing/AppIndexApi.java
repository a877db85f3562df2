// Stand-in for Google App Indexing's AppIndexApi: Play services can't run here; no-op.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {
    AppIndexApi() {
    }

    /**
     * Does nothing, unlike Play services, which records the action.
     */
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
