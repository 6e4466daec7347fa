/*
 * Robolectric tests of the parking map screen, covering its marker icons, the bottom parking
 * panel, the navigation dialog and how the MapView follows the activity lifecycle. openMap builds
 * and resumes MapActivity, keeps the controller and activity in fields, and waits for the four
 * markers. Every test therefore calls it first, because the tap helpers and assertions read those
 * fields. A marker tap projects the marker's map position to screen pixels and sends a down/up
 * touch pair to the MapView.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.beltabex.tingting.activity.map.MapActivity;
import com.beltabex.tingting.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MapTest extends AppTest {

    /**
     * Kept so the lifecycle test can pause, resume and destroy the same activity that openMap
     * built.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity map;

    @Test
    public void markersShowTheirParkingBelowAndGrowAndAMapTapHidesIt() throws Exception {
        List<Marker> markers = openMap();
        // Index by index, the first two markers expect the blue icon and the last two the gray
        // one; big holds the enlarged variant for the same index.
        int[] icons = {R.mipmap.map_parking_blue, R.mipmap.map_parking_blue, R.mipmap.map_parking_gray, R.mipmap.map_parking_gray};
        int[] big = {R.mipmap.map_parking_blue_big, R.mipmap.map_parking_blue_big, R.mipmap.map_parking_gray_big, R.mipmap.map_parking_gray_big};
        for (int i = 0; i < 4; i++) {
            assertEquals(BitmapDescriptorFactory.fromResource(icons[i]), markers.get(i).getIcon());
        }
        View panel = map.findViewById(R.id.rl_map_bottom_layout);
        // A blue marker (0) is tapped, then a gray one (2); after each tap only the tapped marker
        // has its big icon, so the marker enlarged earlier must return to its normal icon.
        for (int tapped : new int[] {0, 2}) {
            tap(markers.get(tapped));
            assertEquals(View.VISIBLE, panel.getVisibility());
            for (int i = 0; i < 4; i++) {
                assertEquals(BitmapDescriptorFactory.fromResource(i == tapped ? big[i] : icons[i]), markers.get(i).getIcon());
            }
        }
        // The panel shows the parking of marker 2, the last one tapped.
        assertEquals("索菲亚教堂停车场", text(map, R.id.parking_name));
        assertEquals("哈尔滨市道里区透笼街88号", text(map, R.id.parking_address));
        // A tap at (5, 5), away from any marker, hides the panel again.
        tap(map.findViewById(R.id.activity_map_map), 5, 5);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void navigateOffersTheMapAppsOrSaysWhatIsMissing() throws Exception {
        tap(openMap().get(0));
        click(map, R.id.parking_navi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] buttons = {R.id.btn_gaode_navi, R.id.btn_baidu_navi, R.id.btn_tenxu_navi};
        String[] missing = {"尚未安装高德地图", "尚未安装百度地图", "尚未安装腾讯地图"};
        // With no map app installed, each of the three buttons shows its own not-installed toast
        // and starts nothing.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
        // Only the package named for the first button is installed, so that button must now start
        // a VIEW intent aimed at it, with the destination coordinates in its data.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(map.getPackageManager()).installPackage(gaode);
        dialog.findViewById(R.id.btn_gaode_navi).performClick();
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertTrue(navi.getDataString().contains("dlat=45.8095&dlon=126.543"));
        // With latitude cleared, all three buttons, including the one whose app is now installed,
        // must report missing location; the toast is reset before each click so each wait sees a
        // fresh toast.
        AppConfig.latitude = null;
        for (int b : buttons) {
            ShadowToast.reset();
            dialog.findViewById(b).performClick();
            waitForToast("无定位权限或未打开位置信息");
        }
    }

    @Test
    public void theMapViewPausesResumesAndIsReleasedWithTheScreen() throws Exception {
        openMap();
        MapView view = map.findViewById(R.id.activity_map_map);
        controller.pause();
        // The private paused flag is read by reflection to show that the activity's onPause and
        // onResume reach the MapView.
        assertTrue((Boolean) field(view, "paused"));
        controller.resume();
        assertFalse((Boolean) field(view, "paused"));
        // After the full teardown, the map's private marker list is empty.
        controller.pause().stop().destroy();
        assertTrue(((List<?>) field(view.getMap(), "markers")).isEmpty());
    }

    @SuppressWarnings("unchecked")
    private List<Marker> openMap() throws Exception {
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        map = controller.get();
        // The marker list is filled after setup returns, which is why the helper waits until it
        // holds four markers.
        List<Marker> markers = (List<Marker>) field(map, "markers");
        waitFor(() -> markers.size() == 4);
        return markers;
    }

    private void tap(Marker marker) {
        MapView view = map.findViewById(R.id.activity_map_map);
        // The geographic position is turned into screen pixels, and the touch goes 5 px above that
        // point.
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        tap(view, p.x, p.y - 5);
    }

    private static void tap(View view, int x, int y) {
        // Both events share the down time t, and the UP event is stamped 50 ms later, so the view
        // sees a short tap.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
