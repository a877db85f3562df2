// Stand-in for Google Play services' GoogleApiClient: Play services can't run here; no-op.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    private GoogleApiClient() {
    }

    /**
     * Does nothing here, whereas Play services starts a connection to its service.
     */
    public void connect() {
    }

    public void disconnect() {
    }
}
