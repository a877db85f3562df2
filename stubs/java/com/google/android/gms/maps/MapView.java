// Stand-in for Google Maps' MapView: Play services can't run here; a plain coloured area with a dot per marker, whose tap is a map click.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends View {
    GoogleMap map;
    private float fx = 0.75f, fy = 0.25f;
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setClickable(true);
        setBackgroundColor(Color.rgb(200, 230, 201));
        dot.setColor(Color.rgb(211, 47, 47));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        double span = span();
        LatLng t = map.target;
        for (Marker m : map.markers) {
            // Places dots by a flat linear mapping around the camera target, not the Mercator
            // projection Google Maps uses, so north–south spacing differs away from the equator.
            float x = (float) (0.5 + (m.position.longitude - t.longitude) / span) * getWidth();
            float y = (float) (0.5 - (m.position.latitude - t.latitude) / span) * getHeight();
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, dot);
        }
    }

    /** Degrees that the view's width and height cover at the camera's zoom, for taps and dots alike. */
    private double span() {
        return 180 / Math.pow(2, map.zoom);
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
            double span = span();
            LatLng t = map.target;
            map.clickListener.onMapClick(new LatLng(t.latitude + (0.5 - fy) * span, t.longitude + (fx - 0.5) * span));
            return true;
        }
        return handled;
    }
}
