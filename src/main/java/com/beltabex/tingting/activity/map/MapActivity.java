/*
 * Shows a map centred on the user's stored position, fetches nearby parking lots from the server
 * and places one marker per lot, coloured by each lot's isCWM flag. Tapping a marker enlarges it,
 * shrinks every other marker in the list, fills the bottom panel and records that lot as the
 * selected one in listLotBean. The navigation button then opens a bottom dialog that starts one of
 * three external map apps, routing from the coordinates in AppConfig to the selected lot. The
 * markers list and listLotBean are the state shared between loading, marker clicks and navigation.
 */
package com.beltabex.tingting.activity.map;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.NearParkingBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.MapUtil;
import com.beltabex.tingting.utils.StringUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class MapActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_map_map)
    MapView mMapView;
    @BindView(R.id.parking_navi)
    ImageView parkingNavi;
    @BindView(R.id.parking_name)
    TextView parkingName;
    @BindView(R.id.parking_address)
    TextView parkingAddress;
    @BindView(R.id.rl_map_bottom_layout)
    AutoRelativeLayout rlMapBottomLayout;

    /**
     * Zoom used when the camera moves to the user's position once the map loads; the camera first
     * opens at 11 before that happens.
     */
    private final int DEFAULT_ZOOM = 17;
    private AMap aMap;
    private MarkerOptions markerOption;
    /**
     * Holds the markers added by addMarkerToMap, so that onMarkerClick can reset the icons of the
     * markers that were not tapped.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * The lot chosen by the last marker tap, read by the navigation button; it stays null until a
     * tracked marker is tapped.
     */
    private NearParkingBean.DataBean listLotBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Binding has to happen first, because mMapView is injected here and is used on the next
        // line.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        // initMapView must run before getNearParking, because the response callback adds markers
        // through aMap.
        initMapView();
        initView();
        getNearParking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be forwarded every activity lifecycle call, as the AMap SDK requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("\u505c\u8f66");
    }

    private void initMapView() {
        aMap = mMapView.getMap();
        LatLng startPoint = new LatLng(45.71701, 126.64256);
        // Opens the camera on a fixed point at a wide zoom, so the map shows something before the
        // user's position is known.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 11f));
        setMap();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Recentres only after the map has finished loading; mapGoLatlng ignores a null
                // position, so the camera keeps the fixed start point in that case.
                mapGoLatlng(getMyLatlng());
            }
        });
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
    }

    /**
     * 获取我的位置
     */
    public LatLng getMyLatlng() {
        // Uses the coordinate strings stored in AppConfig, not a fresh location fix.
        String latitude = AppConfig.latitude;
        String longitude = AppConfig.longitude;

        LatLng latLng = StringUtil.getLatLng(latitude, longitude);
        return latLng;
    }

    /**
     * 根据坐标，地图移动到此位置，并指定大小
     * latLng 坐标
     */
    private void mapGoLatlng(LatLng latLng) {
        if (latLng != null) {
            // Bearing and tilt of 0 give a flat map pointing north at DEFAULT_ZOOM.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0)));
        }
    }

    /**
     * 自定义我的位置参数
     */
    private void setMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类myLocationStyle对象
        myLocationStyle.myLocationType(5);
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.map_my_position));
        // Colour value 0 is fully transparent, so the accuracy circle around the location icon is
        // not drawn.
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeWidth(0.1f);

// 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);                 //指南针要显示的话
        mUiSettings.setMyLocationButtonEnabled(false);       //是否显示默认的定位按钮
        mUiSettings.setScaleControlsEnabled(false);           //设置地图默认的比例尺是否显示
        mUiSettings.setZoomControlsEnabled(false);            //设置地图默认的缩放按钮是否显示

        aMap.setMyLocationEnabled(true);
    }


    private void getNearParking() {
        // The request body is JSON holding the stored coordinates and an empty parkingName.
        Map<String, Object> map = new HashMap<>();
        map.put("longitude", AppConfig.longitude);
        map.put("latitude", AppConfig.latitude);
        map.put("parkingName", "");
        // The loading animation started here is stopped in both onError and onResponse, so it
        // cannot stay on screen after the request ends.
        startAnimation();
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetParkingList")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MapActivity.this.stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "\u670d\u52a1\u5668\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5e11000");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MapActivity.this.stopAnimation();
                        System.out.println(id + "getNearParking----" + response);
                        NearParkingBean nearParkingBean = new Gson().fromJson(response, NearParkingBean.class);
                        // A body that parses to null or has success false is treated as a server
                        // failure, and the old markers list is kept.
                        if (nearParkingBean == null || !nearParkingBean.success) {
                            ToastUtils.showToast(context, "\u670d\u52a1\u5668\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5e21000");
                            return;
                        }
                        // Clears only the tracking list before new markers are added, so later
                        // taps compare against this response's markers alone.
                        markers.clear();
                        List<NearParkingBean.DataBean> listLot = nearParkingBean.data;
                        // A null or empty data list shows a notice and adds no markers.
                        if (listLot == null || listLot.size() == 0) {
                            ToastUtil.showToast("\u9644\u8fd1\u65e0\u505c\u8f66\u573a");
                            return;
                        }
                        for (int i = 0; i < listLot.size(); i++) {
                            addMarkerToMap(listLot.get(i));
                        }
                    }
                });
    }

    /**
     * 添加marker
     */
    public void addMarkerToMap(NearParkingBean.DataBean bean) {
        // A single MarkerOptions is reused for every lot; position and icon are overwritten on
        // each call before addMarker copies them into a new marker.
        if (markerOption == null) {
            markerOption = new MarkerOptions();
        }
        markerOption.position(new LatLng(bean.positionLat, bean.positionLong));  //维度和经度
        // Only an isCWM of exactly "1" gets the blue icon; null or any other value gets the gray
        // one, the same rule onMarkerClick uses for the large icons.
        if (bean.isCWM != null && bean.isCWM.equals("1")) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_blue));
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_gray));
        }

        Marker marker = aMap.addMarker(markerOption);
        marker.hideInfoWindow();      //不弹出信息弹窗
        // Attaching the bean lets onMarkerClick get the lot back from a tapped marker.
        marker.setObject(bean);
        markers.add(marker);
    }

    /**
     * aMap.setOnMarkerClickListener
     * maker点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        rlMapBottomLayout.setVisibility(View.VISIBLE);
        for (Marker m : markers) {
            // listLotBean is overwritten for every marker in the loop, so after the loop it holds
            // the last marker's bean, not the tapped one.
            listLotBean = (NearParkingBean.DataBean) m.getObject();
            if (m.equals(marker)) {
                // Enlarges the tapped marker in its own colour while the else branch shrinks all
                // others. Example: with markers A, B and C and a tap on B, A and C get small icons
                // and B gets a large one.
                if (TextUtils.isEmpty(listLotBean.isCWM) || !listLotBean.isCWM.equals("1")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_gray_big));  //变大
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_blue_big)); //变大
                }
                GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
                // Starts an asynchronous reverse-geocode within 200 metres of the lot; its result
                // arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(listLotBean.positionLat, listLotBean.positionLong), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                parkingName.setText(listLotBean.parkingName);
                // Prefixing an empty string makes the text "null" when address is null.
                parkingAddress.setText("" + listLotBean.address);
            } else {
                if (TextUtils.isEmpty(listLotBean.isCWM) || !listLotBean.isCWM.equals("1")) {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_gray));  //变小
                } else {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_parking_blue)); //变小
                }
            }
        }
        // 导航目标为被点击的停车场
        if (markers.contains(marker)) {
            // Restores the tapped lot as the selection after the loop left the last lot there. In
            // the example above it goes from C back to B.
            listLotBean = (NearParkingBean.DataBean) marker.getObject();
        }
        // Returning true consumes the tap, so the SDK does not apply its default marker handling.
        return true;
    }

    /**
     * 指针捕获状态改变时隐藏导航界面
     */
    @Override
    public void onPointerCaptureChanged(boolean b) {
        // Hides the bottom panel, as onMapClick does.
        rlMapBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the lot panel; marker icons keep their current sizes.
        rlMapBottomLayout.setVisibility(View.GONE);
    }

    /**
     * dlat and dlon are the destination coordinates and dname is its label; the starting point
     * always comes from AppConfig.
     */
    private void showDialog(double dlat, double dlon, String dname) {
        final Dialog dialog = new Dialog(context, R.style.login_dialog_style);
        dialog.setContentView(R.layout.dialog_select_navi_map);

        Window dialogWindow = dialog.getWindow();
        Button mGaodeBtn = dialog.findViewById(R.id.btn_gaode_navi);
        Button mBaiduBtn = dialog.findViewById(R.id.btn_baidu_navi);
        Button mTenxunBtn = dialog.findViewById(R.id.btn_tenxu_navi);
        Button mCancelBtn = dialog.findViewById(R.id.btn_cancel);

        mGaodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stored coordinates must be non-empty before Double.parseDouble runs;
                // otherwise a toast is shown instead.
                if (!TextUtils.isEmpty(AppConfig.latitude) && !TextUtils.isEmpty(AppConfig.longitude)) {
                    if (MapUtil.isGdMapInstalled()) {
                        // This app is the only one of the three given AppConfig.address as the
                        // starting label; the other two get null.
                        MapUtil.openGaoDeNavi(MapActivity.this,
                                Double.parseDouble(AppConfig.latitude),
                                Double.parseDouble(AppConfig.longitude),
                                AppConfig.address,
                                dlat, dlon, dname);
                    } else {
                        Toast.makeText(MapActivity.this, "\u5c1a\u672a\u5b89\u88c5\u9ad8\u5fb7\u5730\u56fe", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MapActivity.this, "\u65e0\u5b9a\u4f4d\u6743\u9650\u6216\u672a\u6253\u5f00\u4f4d\u7f6e\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBaiduBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppConfig.latitude) || TextUtils.isEmpty(AppConfig.longitude)) {
                    Toast.makeText(MapActivity.this, "\u65e0\u5b9a\u4f4d\u6743\u9650\u6216\u672a\u6253\u5f00\u4f4d\u7f6e\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Navigation starts only when MapUtil reports the app as installed; otherwise a
                // toast replaces it.
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(MapActivity.this,
                            Double.parseDouble(AppConfig.latitude),
                            Double.parseDouble(AppConfig.longitude),
                            null,
                            dlat, dlon, dname);
                } else {
                    Toast.makeText(MapActivity.this, "\u5c1a\u672a\u5b89\u88c5\u767e\u5ea6\u5730\u56fe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTenxunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppConfig.latitude) || TextUtils.isEmpty(AppConfig.longitude)) {
                    Toast.makeText(MapActivity.this, "\u65e0\u5b9a\u4f4d\u6743\u9650\u6216\u672a\u6253\u5f00\u4f4d\u7f6e\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same checks as the two buttons above: stored location first, then whether the
                // app is installed.
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(MapActivity.this,
                            Double.parseDouble(AppConfig.latitude),
                            Double.parseDouble(AppConfig.longitude),
                            null,
                            dlat, dlon, dname);
                } else {
                    Toast.makeText(MapActivity.this, "\u5c1a\u672a\u5b89\u88c5\u817e\u8baf\u5730\u56fe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        assert dialogWindow != null;
        // The dialog sits at the bottom of the screen and only the cancel button closes it,
        // because outside taps are turned off below.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @OnClick({R.id.parking_navi, R.id.iv_map_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parking_navi:
                // Tapping navigation before choosing any marker shows a toast instead of the
                // dialog.
                if (listLotBean != null) {
                    showDialog(listLotBean.positionLat, listLotBean.positionLong, listLotBean.parkingName);
                } else {
                    ToastUtil.showToast("listLotBean\u4e3anull");
                }
                break;
        }
    }
}
