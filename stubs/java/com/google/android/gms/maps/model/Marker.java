// Stand-in for Google Maps' Marker: Play services can't run here.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    final String title;
    final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }
}
