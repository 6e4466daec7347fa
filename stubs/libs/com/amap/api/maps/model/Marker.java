// Stand-in for the AMap map SDK (com.amap.api.maps): a marker drawn by the MapView stand-in, its
// icon's bottom centre on its position. getIcon() exists only in the stand-in.
package com.amap.api.maps.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Marker {
    private final View map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(View map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void hideInfoWindow() {
    }

    /** The icon placed with its bottom centre at screen point (x, y), or null without an icon. */
    public Drawable drawable(int x, int y) {
        if (icon == null) {
            return null;
        }
        Drawable d = map.getContext().getDrawable(icon.resId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
        d.setBounds(new Rect(x - w / 2, y - h, x - w / 2 + w, y));
        return d;
    }
}
