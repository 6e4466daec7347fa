// Stand-in for the AMap map SDK (com.amap.api.maps): screen <-> LatLng for the stand-in map, an
// equirectangular view around the camera target at 256 * 2^zoom / 360 px per degree.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2 + (p.longitude - camera.target.longitude) * scale()),
                (int) Math.round(height / 2 - (p.latitude - camera.target.latitude) * scale()));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(camera.target.latitude - (p.y - height / 2) / scale(),
                camera.target.longitude + (p.x - width / 2) / scale());
    }
}
