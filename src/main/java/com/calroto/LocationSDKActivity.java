package com.calroto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.calroto.bean.AddressBean;
import com.calroto.bean.SigningBean;
import com.calroto.bean.SigningToken;
import com.calroto.config.ConfigStrings;
import com.calroto.study.R;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.HttpUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSDKActivity extends AppCompatActivity implements View.OnClickListener {

    private MapView mapView = null;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    private MyApplication app;

    private AMap aMap;

    private Marker marker = null;

    private MyLocationStyle locationStyle;

    private AMapLocationClientOption locationOption;

    private GeoFenceClient geoFenceClient;

    private AddressBean addressBean;

    private SigningBean signingBean;

    private SigningToken signingToken;

    private TextView tableTitleView;

    private TextView timeView;

    private TextView addressView;

    private TextView areaView;

    private TextView pointView;

    private Button signButton;

    private TextView signTimeView;

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if(aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //错误码0
                    addressBean.setCurrentLatitude(aMapLocation.getLatitude());
                    addressBean.setCurrentLongtitude(aMapLocation.getLongitude());

                    DPoint currentPoint = new DPoint();
                    currentPoint.setLatitude(aMapLocation.getLatitude());
                    currentPoint.setLongitude(aMapLocation.getLongitude());

                    DPoint targetPoint = new DPoint();
                    targetPoint.setLatitude(signingBean.getAddressBean().getLatitude());
                    targetPoint.setLongitude(signingBean.getAddressBean().getLongtitude());

                    evaluateSigning(currentPoint, targetPoint);
                }
            }
        }
    };

    private GeoFenceListener geoFenceListener = new GeoFenceListener() {
        @Override
        public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {
            Log.d(TextDecoder.decode(""), s);
        }
    };

    private void evaluateSigning(DPoint currentPoint, DPoint targetPoint) {
        Float distance = CommonUtils.calculateDistance(currentPoint, targetPoint);

        Message message = handler.obtainMessage();
        message.what = 1;
        long currentTime = new Date().getTime();

        if(signingBean.getState() == 1) {
            message.obj = 2;  // 已完成
        } else if(signingBean.getStartTime() > currentTime) {
            message.obj = 0;  // 还未开始
        } else if(distance > signingBean.getSigningArea()) {
            message.obj = 3;  // 不在范围内
        } else {
            message.obj = 1;  // 可进行签到
        }

        handler.sendMessage(message);
    }

    private void startLocation() {
        locationClient = app.createLocationClient();

        locationOption = app.createLocationOption();

        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔,单位毫秒
        locationOption.setInterval(1000);

        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // 设置定位监听
        locationClient.setLocationListener(locationListener);

        // 启动定位
        locationClient.startLocation();
    }

    private void initData() {
        app = new MyApplication();

        addressBean = new AddressBean();

        signingBean = new SigningBean();

        signingToken = new SigningToken();
    }

    private void setupGeoFence() {
        geoFenceClient = app.createGeoFenceClient();

        DPoint centerPoint = new DPoint();
        centerPoint.setLatitude(signingBean.getAddressBean().getLatitude());
        centerPoint.setLongitude(signingBean.getAddressBean().getLongtitude());

        geoFenceClient.addGeoFence(centerPoint, signingBean.getSigningArea(), TextDecoder.decode(""));

        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

        geoFenceClient.setGeoFenceListener(geoFenceListener);
    }

    private void setupMyLocation() {
        locationStyle = new MyLocationStyle();

        // 设置连续定位的间隔,单位毫秒
        locationStyle.interval(1000);

        locationStyle.myLocationType(2);

        // 自定义精度范围的圆形边框颜色
        locationStyle.strokeColor(Color.argb(45, 66, 133, 244));

        // 自定义精度圈填充颜色
        locationStyle.radiusFillColor(Color.argb(45, 66, 133, 244));

        locationStyle.showMyLocation(true);

        // 将定位蓝点的样式自定义
        aMap.setMyLocationStyle(locationStyle);

        // 显示我的位置按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);

        updateMarker(signingBean.getAddressBean().getLatitude(), signingBean.getAddressBean().getLongtitude(), null);
    }

    private void initMap(Bundle savedInstanceState) {
        //获取地图控件引用
        mapView = findViewById(R.id.map);

        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        // 初始化 AMap 对象
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        // 显示自己实时位置
        aMap.setMyLocationEnabled(true);

        setupMyLocation();

        drawAreaCircle();
    }

    private void initViews() {
        tableTitleView = findViewById(R.id.table_title);

        timeView = findViewById(R.id.time);

        addressView = findViewById(R.id.address);

        areaView = findViewById(R.id.area);

        pointView = findViewById(R.id.point);

        signButton = findViewById(R.id.sign_button);
        signButton.setOnClickListener(this);

        signTimeView = findViewById(R.id.sign_time);
    }

    private void requestLocationPermission() {
        // 检测定位权限
        int hasAccessFineLocationPermission = ContextCompat.checkSelfPermission(this, TextDecoder.decode(""));

        if (hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TextDecoder.decode(""), TextDecoder.decode(""));

            ActivityCompat.requestPermissions(
                    this,
                    new String[]{TextDecoder.decode("")},
                    257
            );
        }
    }

    private void drawAreaCircle() {
        //圆心
        LatLng center = new LatLng(signingBean.getAddressBean().getLatitude(), signingBean.getAddressBean().getLongtitude());

        //半径
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center).radius(signingBean.getSigningArea()).strokeColor(Color.argb(45, 66, 133, 244)).fillColor(Color.argb(45, 66, 133, 244)).strokeWidth(1);
        aMap.addCircle(circleOptions);
    }

    private void updateMarker(double latitude, double longitude, String title) {
            if (marker != null) {
                marker.remove();
            }
            LatLng newLatLng = new LatLng(latitude, longitude);
            marker = aMap.addMarker(new MarkerOptions().position(newLatLng).title(title));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            addressBean.setAddress(intent.getStringExtra(TextDecoder.decode("")));
            addressBean.setLatitude(Double.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            addressBean.setLongtitude(Double.valueOf(intent.getStringExtra(TextDecoder.decode(""))));

            signingToken.setKey(intent.getStringExtra(TextDecoder.decode("")));
            signingToken.setValue(intent.getStringExtra(TextDecoder.decode("")));

            signingBean.setAddressBean(addressBean);
            signingBean.setTitle(intent.getStringExtra(TextDecoder.decode("")));
            signingBean.setStartTimeString(intent.getStringExtra(TextDecoder.decode("")));
            signingBean.setStartTime(CommonUtils.parseTimestamp(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setEndTimeString(intent.getStringExtra(TextDecoder.decode("")));
            signingBean.setEndTime(CommonUtils.parseTimestamp(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setSigningArea(Integer.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setSigningPoints(Integer.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setSigningTimeId(Long.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setTrainProjectId(Long.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setToken(signingToken);
            signingBean.setState(Integer.valueOf(intent.getStringExtra(TextDecoder.decode(""))));
            signingBean.setSigningTime(intent.getStringExtra(TextDecoder.decode("")));

            tableTitleView.setText(intent.getStringExtra(TextDecoder.decode("")));
            timeView.setText(CommonUtils.reformatDate(intent.getStringExtra(TextDecoder.decode(""))) +
                    TextDecoder.decode("") + CommonUtils.reformatDate(intent.getStringExtra(TextDecoder.decode("")))
            );
            addressView.setText(intent.getStringExtra(TextDecoder.decode("")));

            areaView.setText(intent.getStringExtra(TextDecoder.decode("")) + TextDecoder.decode(""));

            pointView.setText(intent.getStringExtra(TextDecoder.decode("")));

            if(Integer.valueOf(intent.getStringExtra(TextDecoder.decode(""))) == 1) {
                signButton.setEnabled(false);
                signButton.setText(TextDecoder.decode(""));
                signButton.setBackground(this.getResources().getDrawable(R.drawable.rectangle_completed, null));
                signTimeView.setVisibility(View.VISIBLE);
                signTimeView.setText(intent.getStringExtra(TextDecoder.decode("")));
            }
        }
    }

    private void submitSigning() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String baseUrl = CommonUtils.isDebuggable(LocationSDKActivity.this) ? ConfigStrings.primaryExtra : ConfigStrings.secondaryExtra;
                String requestUrl = baseUrl + TextDecoder.decode("") + signingBean.getTrainProjectId() + TextDecoder.decode("") + signingBean.getSigningTimeId();
                String response = HttpUtil.requestWithHeader(requestUrl, signingBean.getToken().getKey(), signingBean.getToken().getValue());

                if (response != null) {
                    try{
                        Map<String, Object> map = new HashMap<>();

                        int code = Integer.valueOf(new JSONObject(response).getString(TextDecoder.decode("")));
                        int signingResult = Integer.valueOf(new JSONObject(new JSONObject(response).getString(TextDecoder.decode(""))).getString(TextDecoder.decode("")));
                        String signingMessage = new JSONObject(new JSONObject(response).getString(TextDecoder.decode(""))).getString(TextDecoder.decode(""));

                        map.put(TextDecoder.decode(""), signingResult);
                        map.put(TextDecoder.decode(""), signingMessage);

                        if(signingResult == 2 || signingResult == 3 || signingResult == 4) {
                            String signingTime = new JSONObject(new JSONObject(response).getString(TextDecoder.decode(""))).getString(TextDecoder.decode(""));
                            map.put(TextDecoder.decode(""), signingTime);
                        }

                        Handler target = handler; // onDestroy clears it
                        if (target == null) {
                            return;
                        }
                        Message message = target.obtainMessage();
                        message.what = 2;
                        message.obj = map;
                        target.sendMessage(message);

                        Log.d(TextDecoder.decode(""), "" + code);
                    } catch (JSONException e) {
                        Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch(message.what){
                case 1: // 根据当前状态处理签到按钮可用性
                    int signState = (int) message.obj;
                    if(signState == 0) { // 还未开始
                        signButton.setEnabled(false);
                        signButton.setText(TextDecoder.decode(""));
                        signButton.setBackground(LocationSDKActivity.this.getResources().getDrawable(R.drawable.rectangle_disabled, null));
                    } else if(signState == 1) { // 可进行签到
                        signButton.setEnabled(true);
                        signButton.setText(TextDecoder.decode(""));
                        signButton.setBackground(LocationSDKActivity.this.getResources().getDrawable(R.drawable.rectangle, null));
                    } else if(signState == 2) { // 已完成
                        signButton.setEnabled(false);
                        signButton.setText(TextDecoder.decode(""));
                        signButton.setBackground(LocationSDKActivity.this.getResources().getDrawable(R.drawable.rectangle_completed, null));
                        signTimeView.setVisibility(View.VISIBLE);
                        signTimeView.setText(TextDecoder.decode("") + signingBean.getSigningTime());
                    } else if(signState == 3) { // 不在范围内
                        signButton.setEnabled(false);
                        signButton.setText(TextDecoder.decode(""));
                        signButton.setBackground(LocationSDKActivity.this.getResources().getDrawable(R.drawable.rectangle_disabled, null));
                    }

                    break;

                case 2: // 根据服务端响应更新UI
                    Map map = (Map) message.obj;

                    int result = (int) map.get(TextDecoder.decode(""));

                    if(result == 2 || result == 3 || result == 4) {
                        signingBean.setState(1);
                        signingBean.setSigningTime((String) map.get(TextDecoder.decode("")));
                        signButton.setEnabled(false);
                        signButton.setText(TextDecoder.decode(""));
                        signButton.setBackground(LocationSDKActivity.this.getResources().getDrawable(R.drawable.rectangle_completed, null));
                        signTimeView.setVisibility(View.VISIBLE);
                        signTimeView.setText(TextDecoder.decode("") + (String) map.get(TextDecoder.decode("")));
                    }

                    Toast.makeText(LocationSDKActivity.this, (String) map.get(TextDecoder.decode("")), Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.sign_button:
                submitSigning();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_sdk_layout);

        // 请求定位权限
        requestLocationPermission();

        // 初始化控件
        initViews();

        // 初始化对象
        initData();

        // 读取上一页传递的参数
        loadIntentData();

        // 创建和初始化地图
        initMap(savedInstanceState);

        // 启动定位
        startLocation();

        // 设置地理围栏
        setupGeoFence();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        geoFenceClient.removeGeoFence();

        if(handler != null) {
            handler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                requestLocationPermission();
            }
        }
    }
}
