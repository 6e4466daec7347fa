// Stand-in for the AMap map SDK (com.amap.api.maps; the real one renders natively): a plain view
// that draws the markers' icons on a grey ground, calls onMapLoaded once after its first layout,
// and hands a tap to the topmost marker under it, else to the map click listener. Like the real
// one it stops drawing while paused and lets go of its markers and listeners when destroyed.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean loaded;
    private boolean paused;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2F2F2);
    }

    /**
     * Empty in this stub; the real MapView must get onCreate to set up the map before use.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.markers.clear();
        map.loadedListener = null;
        map.markerClickListener = null;
        map.mapClickListener = null;
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.loadedListener != null) {
                        map.loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    private Drawable icon(Marker m) {
        Point p = map.getProjection().toScreenLocation(m.getPosition());
        return m.drawable(p.x, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) {
            return;
        }
        for (Marker m : map.markers) {
            Drawable d = icon(m);
            if (d != null) {
                d.draw(canvas);
            }
        }
    }

    /**
     * Every event is consumed and only a tap is acted on; unlike the real MapView, drags and
     * pinches never pan or zoom the camera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
                tap((int) e.getX(), (int) e.getY());
            }
        }
        return true;
    }

    private void tap(int x, int y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            Drawable d = icon(m);
            if (d != null && d.getBounds().contains(x, y) && map.markerClickListener != null) {
                map.markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
