// Stand-in for Google Play services' Api: Play services can't run here; no-op.
package com.google.android.gms.common.api;

public final class Api {
}
