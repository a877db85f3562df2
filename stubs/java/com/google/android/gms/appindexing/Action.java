// Stand-in for Google App Indexing's Action: Play services can't run here; no-op.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "ViewAction";

    private Action() {
    }

    /**
     * Ignores all its arguments, unlike Play services, which builds the action from them.
     */
    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
