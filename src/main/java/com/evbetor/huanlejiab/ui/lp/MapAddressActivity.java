/*
 * Shows one property's location on an AMap map, using the LpDetailsBean.BodyBean passed in the
 * intent under "nbean", with a marker drawn from an inflated label view and a navigation button.
 * When the bean carries latitude and longitude, the marker is placed at once; otherwise the
 * address parts are geocoded asynchronously and the marker is placed from the first result. Both
 * paths fill the shared Latitude, Longitude and address fields that the navigation click reads.
 * The MapView receives the activity's lifecycle calls, each guarded because the view is only
 * created when the bean is present.
 */
package com.evbetor.huanlejiab.ui.lp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.bean.LpDetailsBean;
import com.evbetor.huanlejiab.popup.NavigationPopup;
import com.evbetor.huanlejiab.util.MapJumpUtils;
import com.evbetor.huanlejiab.util.T;

public class MapAddressActivity extends BaseActivity {
    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Passed as the city argument of the geocode query; nothing here changes it.
     */
    private String cityNumbers = "";
    private LpDetailsBean.BodyBean mbean;
    private Bundle mBundle;
    /**
     * Marker coordinates; they stay 0.0 until set from the bean or the geocode callback, and the
     * navigation click treats 0.0 as not yet known.
     */
    private double Latitude, Longitude;
    /**
     * Text handed to NavigationPopup, either built from the bean's parts or taken from the
     * geocoder's formatted address.
     */
    private String address;
    private ImageView mIvNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initView can hand the saved state to mMapView.onCreate.
        mBundle = savedInstanceState;
        setContentView(R.layout.act_map_address);
        mbean = (LpDetailsBean.BodyBean) getIntent().getSerializableExtra("nbean");
        // Without the bean nothing is initialised, mMapView stays null, and the lifecycle
        // overrides skip their map calls.
        if (mbean != null) {
            initView();
        }
    }

    private void initView() {
        setLeft();
        // Falls back to a fixed title when the building name is empty.
        setTitle(TextUtils.isEmpty(mbean.getBuildName()) ? "展厅地址" : mbean.getBuildName());
        mMapView = findViewById(R.id.map);
        mIvNavi = findViewById(R.id.iv_navi);
        // 创建地图
        mMapView.onCreate(mBundle);
        //初始化地图控制器对象
        aMap = mMapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        myLocationStyle = new MyLocationStyle();
        // Both coordinate strings must be non-empty to skip geocoding, and parseDouble below
        // throws NumberFormatException on text that is not a number.
        if (!TextUtils.isEmpty(mbean.getLat()) && !TextUtils.isEmpty(mbean.getLng())) {
            // Each empty or null part among province, city, district, addrKey and addr adds
            // nothing; e.g. prov "P", city "C", empty dist and addrKey, addr "X" and name "B" give
            // "PCXB".
            address =
                    (TextUtils.isEmpty(mbean.getProv()) ? "" : mbean.getProv()) +
                            (TextUtils.isEmpty(mbean.getCity()) ? "" : mbean.getCity()) +
                            (TextUtils.isEmpty(mbean.getDist()) ? "" : mbean.getDist()) +
                            (TextUtils.isEmpty(mbean.getAddrKey()) ? "" : mbean.getAddrKey()) +
                            (TextUtils.isEmpty(mbean.getAddr()) ? "" : mbean.getAddr()) +
                            mbean.getBuildName();

            Latitude = Double.parseDouble(mbean.getLat());
            Longitude = Double.parseDouble(mbean.getLng());
            Marker marker = aMap.addMarker(new MarkerOptions().
                    position(new LatLng(Latitude, Longitude)));
            // The marker icon is a bitmap rendered from this inflated label, which shows the
            // building name, then the price, then 元/㎡; e.g. name "B" and price "9000" give
            // "B9000元/㎡".
            View view = View.inflate(this, R.layout.info_display, null);
            TextView tv_tilte = view.findViewById(R.id.tv_tilte);
            tv_tilte.setText(mbean.getBuildName() + mbean.getPrice() + "元/㎡");
            marker.setDraggable(false);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
            marker.setIcon(markerIcon);
            marker.showInfoWindow();
            // Centres the camera on the marker at zoom 14 with no tilt or bearing, without
            // animation.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(Latitude,
                            Longitude), 14, 0, 0));
            aMap.moveCamera(cameraUpdate);
            marker.showInfoWindow();
        } else {
            // The geocoder receives province, city, district, addr and building name joined
            // without separators; addrKey is not part of this query string.
            GeocodeQuery geocodeQuery = new GeocodeQuery((mbean.getProv()) +
                    (mbean.getCity()) +
                    (mbean.getDist()) +
                    (mbean.getAddr()) + mbean.getBuildName(), cityNumbers);
            try {
                // If construction throws, mGeocodeSearch stays null and the check below skips the
                // query, so no marker is placed and navigation stays inactive.
                mGeocodeSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            // 设置异步地理编码
            if (mGeocodeSearch != null) {
                mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        // Only the first match is used; a null or empty list leaves the map
                        // without a marker and the coordinates at 0.0.
                        if (geocodeResult.getGeocodeAddressList() != null && !geocodeResult.getGeocodeAddressList().isEmpty()) {

                            Latitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                            Longitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                            // Replaces the address with the geocoder's formatted address for
                            // navigation.
                            address = geocodeResult.getGeocodeAddressList().get(0).getFormatAddress();
                            Marker marker = aMap.addMarker(new MarkerOptions().
                                    position(new LatLng(Latitude, Longitude)));
                            View view = View.inflate(MapAddressActivity.this, R.layout.info_display, null);
                            TextView tv_tilte = view.findViewById(R.id.tv_tilte);
                            tv_tilte.setText(mbean.getBuildName() + mbean.getPrice() + "元/㎡");
                            marker.setDraggable(false);
                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
                            marker.setIcon(markerIcon);
                            CameraUpdate cameraUpdate = CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition(new LatLng(Latitude,
                                            Longitude), 14, 0, 0));
                            aMap.moveCamera(cameraUpdate);
                            marker.showInfoWindow();

                        }

                    }

                });
                // Runs asynchronously, so the marker and coordinates appear only once
                // onGeocodeSearched is called.
                mGeocodeSearch.getFromLocationNameAsyn(geocodeQuery);
            }
        }
        // 只定位一次
        myLocationStyle.myLocationType(0);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);
        // Navigation needs MapJumpUtils.isAllMapInstalled() to return true and a known position; a
        // click while geocoding is pending, or after it found nothing, does nothing because
        // Latitude or Longitude is still 0.0.
        mIvNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapJumpUtils.isAllMapInstalled()) {
                    if (Latitude != 0.0 && Longitude != 0.0 && !TextUtils.isEmpty(address)) {
                        new NavigationPopup(MapAddressActivity.this, Latitude, Longitude, address).showPopupWindow();
                    }
                } else {
                    T.toast("暂未检测到第三方地图软件， 请先下载地图软件");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }


}
