// Stand-in for Google Maps' MapView: Play services can't run here; a plain view whose tap is a map click.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {
    GoogleMap map;
    private float fx = 0.75f, fy = 0.25f;

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            fx = event.getX() / getWidth();
            fy = event.getY() / getHeight();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (map != null && map.clickListener != null) {
            double span = 180 / Math.pow(2, map.zoom);
            LatLng t = map.target;
            map.clickListener.onMapClick(new LatLng(t.latitude + (0.5 - fy) * span, t.longitude + (fx - 0.5) * span));
            return true;
        }
        return handled;
    }
}
