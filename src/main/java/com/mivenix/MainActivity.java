/*
 * Hosts the Flutter UI and answers its calls on one method channel, turning each named request
 * into native work: location fixes and uploads, background trace start and stop, QR scanning,
 * photo picking, camera, web and map pages, permission prompts, APK upgrades and one-tap phone
 * login. channelMethodCall parses the JSON arguments, stores the pending Result and a reply DTO
 * under the method name, then dispatches. Many requests finish later, when activity results,
 * permission results, SDK callbacks or EventBus events remove that Result by the same name and
 * answer it once. A second call with the same name replaces the earlier pending Result, so only
 * the newest caller gets the reply.
 */
package com.mivenix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.mivenix.dto.ReqAutoLogin;
import com.mivenix.dto.ReqBaseDTO;
import com.mivenix.dto.ReqCamaraDTO;
import com.mivenix.dto.ReqHideAutoLogin;
import com.mivenix.dto.ReqOmnirangeDTO;
import com.mivenix.dto.ReqPhotoDTO;
import com.mivenix.dto.ReqTrackDTO;
import com.mivenix.dto.ReqUpgradeDTO;
import com.mivenix.dto.ReqWebViewDTO;
import com.mivenix.dto.ResBaseDTO;
import com.mivenix.dto.ResLocationDTO;
import com.mivenix.dto.ResLocationUploadDTO;
import com.mivenix.event.EventCamera;
import com.mivenix.event.EventLocationChange;
import com.mivenix.event.EventLocationReLoad;
import com.mivenix.event.EventLocationUpload;
import com.mivenix.event.EventWebCallback;
import com.mivenix.receiver.TrackReceiver;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.sujiang56.driver.R;
import com.tencent.mmkv.MMKV;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {

    private static final String TAG = "MainActivity";
    /**
     * MMKV key under which the generated device id is kept, so viewDeviceInfo returns the same
     * value on every launch.
     */
    private static final String MMKV_KEY_DEVICE_ID = "deviceId";
    public static final String WEBOPENAPP = "webOpenApp";

    private FlutterEngine mFlutterEngine;

    private final Gson mGson = new GsonBuilder().create();

    /**
     * Pending channel replies keyed by method name. They are put in channelMethodCall and removed
     * by whichever callback finishes that request, so remove-then-answer keeps each Result
     * answered at most once. Only one pending reply per method name can exist.
     */
    private Map<String, MethodChannel.Result> mResults;
    /**
     * Reply templates keyed by method name, carrying the request's nextMethod and nextJsonParams
     * back to Dart. Callbacks set result or resultCode on this stored object before serializing
     * it, so the echoed chaining fields survive.
     */
    private Map<String, ResBaseDTO> mResDTO;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both maps must exist before the first channel call, because every call stores into them
        // before it is dispatched.
        mResults = new HashMap<>();
        mResDTO = new HashMap<>();

        // The location service lives as long as this activity: it is created here and destroyed in
        // onDestroy, and the EventLocationChange handler forwards upload commands to it.
        mLocationService = new LocationService(MainActivity.this, "LocationService");
        mLocationService.onCreate();

        // Kept for the wake lock that registerPowerReceiver creates lazily once tracing starts
        // successfully.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Registration lets the @Subscribe handlers below receive events on the main thread; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The engine is only known after configureFlutterEngine has run; on restart the Dart side
        // is told the app is resumed again.
        if (mFlutterEngine != null) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        mFlutterEngine = engine;
        // Dart must use the same channel name "methodChannel"; every call arrives on the platform
        // main thread and is routed to channelMethodCall.
        MethodChannel methodChannel = new MethodChannel(engine.getDartExecutor(), "methodChannel");
        methodChannel.setMethodCallHandler(
            this::channelMethodCall
        );
    }

    private void channelMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Object arguments = methodCall.arguments();
        Log.i(TAG, StrUtil.format("channelMethodCall method is {}, arguments is {},result is {}",
                methodCall.method,
                arguments == null ? "null" : arguments.toString(),
                result == null ? "null" : "not null"));
        // Arguments are expected as a JSON object string; Gson fills the top-level fields, and the
        // raw "request" object is attached separately so each case can read its own keys or
        // re-parse it into a typed DTO. Without arguments an empty request is used.
        ReqBaseDTO reqDTO = null;
        if (arguments != null) {
            try {
                JSONObject jsonRequest = new JSONObject(arguments.toString());
                reqDTO = mGson.fromJson(jsonRequest.toString(), ReqBaseDTO.class);
                reqDTO.setRequest(jsonRequest.getJSONObject("request"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            reqDTO = new ReqBaseDTO();
        }
        // The reply echoes nextMethod and nextJsonParams so Dart can chain a follow-up call after
        // this one completes.
        ResBaseDTO resDto = new ResBaseDTO();
        resDto.setNextMethod(reqDTO.getNextMethod());
        resDto.setNextJsonParams(reqDTO.getNextJsonParams());

        // Stored before the switch so asynchronous completions (activity results, permission
        // results, SDK callbacks, events) can find both by method name; a repeat call of the same
        // method overwrites the older pending entry.
        mResDTO.put(methodCall.method, resDto);
        mResults.put(methodCall.method, result);


        // 业务逻辑处理器
        switch (methodCall.method) {
            // Opens the web page activity with a title and inline content; no reply is sent
            // through this Result.
            case "routeWithoutResultWebView": {
                try {
                    showProtocol(reqDTO.getRequest().getString("title"), reqDTO.getRequest().getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // The reply comes later from onActivityResult under request code
            // ACTIVITY_RESULT_RQ_QRCODE.
            case "scanCode":
                viewQRCode();
                break;
            case "viewTrack":
                viewTrack(mGson.fromJson(reqDTO.getRequest().toString(), ReqTrackDTO.class));
                break;
            case "viewImage":
                viewImage(mGson.fromJson(reqDTO.getRequest().toString(), ReqCamaraDTO.class));
                break;
            // Same page as above but given a url; the pending result is answered by the
            // EventWebCallback handler when that event is posted.
            case "routeResultWebView": {
                try {
                    showProtocol(reqDTO.getRequest().getString("title"), reqDTO.getRequest().getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Without permission this only prompts, and the fix is then started from
            // onRequestPermissionsResult on success. Either way the listener in initLocationOption
            // answers the pending "viewLocation" result.
            case "viewLocation":
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else {
                    try {
                        initLocationOption();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            case "viewPhoto": {
                ReqPhotoDTO photoDTO = mGson.fromJson(reqDTO.getRequest().toString(), ReqPhotoDTO.class);
                // Counts outside 1..9 fall back to 1: a request of 0 or 12 becomes 1, while 5
                // stays 5.
                int selectCount = photoDTO.getSelectCount();
                if (selectCount < 1 || selectCount > 9) {
                    selectCount = 1;
                }
                // The file provider authority is the package name plus ".fileProvider"; the chosen
                // paths come back in onActivityResult under ACTIVITY_RESULT_RQ_PHOTO.
                EasyPhotos.createAlbum(this, photoDTO.isShowCamera(), false, GlideEngine.getInstance())
                        .setFileProviderAuthority(getPackageName() + ".fileProvider")
                        .setCameraLocation(0)
                        .setCount(selectCount)
                        .setPuzzleMenu(false)
                        .start(ACTIVITY_RESULT_RQ_PHOTO);
                break;
            }
            case "viewDeviceInfo":
                // Answered at once with a fresh ResBaseDTO rather than the stored template, so
                // nextMethod from the request is not echoed for this method.
                String deviceId = getDeviceInfo();
                result.success(mGson.toJson(new ResBaseDTO().setResult(deviceId)));
                break;
            case "commandInitSdk":
                initSdk();
                break;
            case "routeWithoutResultMapView": {
                ReqOmnirangeDTO requestDTO = mGson.fromJson(reqDTO.getRequest().toString(), ReqOmnirangeDTO.class);
                routeMapView(requestDTO);
                break;
            }
            // Read-once lookup: the stored value, or "" when the key is absent, is returned and
            // the key is then removed from MMKV, so a second read of the same key returns "". An
            // empty key returns without any reply.
            case "commandGetValue":
            {
                MMKV mmkv = MMKV.defaultMMKV();
                String key = null;
                try {
                    key = reqDTO.getRequest().getString("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                String value = mmkv.getString(key, "");
                result.success(mGson.toJson(mResDTO.get(methodCall.method).setResult(value)));
                mmkv.remove(key);
                break;
            }
            // When already granted the answer is 0 at once; otherwise the rationale overlay is
            // shown and request code 12 is used, whose handler answers 0, 1 or -1.
            case "commandLocationPermission":
                if (!hasLocationPermission()) {
                    PermissionUtil.showTipsView(MainActivity.this, "定位权限说明",
                            "定位权限用于计算到货距离、证件和单据图片水印、记录实际的装卸货位置");
                    com.mivenix.permission.PermissionUtil.checkAndRequestPermissionsInActivity(this,
                            12, locationPermission());
                } else {
                    result.success(mGson.toJson(mResDTO.get(methodCall.method).setResult(0)));
                }
                break;
            // An absent request only shows a toast; otherwise checkoutUpgrade decides whether to
            // download. No reply is sent on either path.
            case "commandUpgrade":
                if (reqDTO.getRequest() == null || TextUtils.isEmpty(reqDTO.getRequest().toString())) {
                    Toast.makeText(this, "服务器没更新数据...", Toast.LENGTH_SHORT).show();
                } else {
                    ReqUpgradeDTO upgradeDTO = mGson.fromJson(reqDTO.getRequest().toString(), ReqUpgradeDTO.class);
                    checkoutUpgrade(upgradeDTO);
                }
                break;
            // Answered in onRequestPermissionsResult under PERMISSION_CODE_STORAGE.
            case "viewPermissionStorage":
                requestStoragePermission();
                break;
            case "viewUpload": {
                // The request is parsed as the upload DTO and handed to viewUpload; the reply
                // comes from the EventLocationUpload handler once the upload finishes.
                viewUpload(mGson.fromJson(reqDTO.getRequest().toString(), ResLocationUploadDTO.class));
                break;
            }
            // With a SIM, mReqAutoLogin is set first because onekeyLogin reads its agreement URL,
            // and the token arrives through the listener built in sdkInit. Without a SIM the reply
            // is resultCode -1 with result "600007" at once.
            case "autoLogin": {
                if (hasSimCard(getContext())) {
                    mReqAutoLogin = mGson.fromJson(reqDTO.getRequest().toString(), ReqAutoLogin.class);
                    onekeyLogin();
                } else {
                    ResBaseDTO failDTO = new ResBaseDTO();
                    failDTO.setResultCode(-1);
                    failDTO.setResult("600007");
                    result.success(mGson.toJson(failDTO));
                }
                break;
            }
            case "hideAutoLogin": {
                // The login spinner is hidden first; on code "10000" the reply is an empty
                // ResBaseDTO and the login page closes, while any other code toasts the message,
                // or a generic failure text when the message is empty.
                ReqHideAutoLogin hideDTO = mGson.fromJson(reqDTO.getRequest().toString(), ReqHideAutoLogin.class);

                if (mPhoneNumberAuthHelper != null) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                }
                if (hideDTO == null) {
                    Toast.makeText(MainActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (StrUtil.equals(hideDTO.getCode(), "10000")) {
                        result.success(mGson.toJson(new ResBaseDTO()));
                        if (mPhoneNumberAuthHelper != null) {
                            mPhoneNumberAuthHelper.quitLoginPage();
                        }
                    } else {
                        String message = StrUtil.isEmpty(hideDTO.getMessage()) ? "请求失败" : hideDTO.getMessage();
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:
                // Unknown methods are only logged; their Result stays in mResults unanswered.
                Log.e(TAG, StrUtil.format("channelMethodCall不支持的协议:{}", methodCall.method));
                break;
        }
    }

    private void viewImage(ReqCamaraDTO bean) {
        // Only type "camera" opens the camera activity; the captured data comes back later through
        // an EventCamera event with type 0.
        if (!Objects.equals(bean.getType(), "camera")) {
            return;
        }
        Intent intent = new Intent(this, ActCamera.class);
        startActivity(intent);
    }

    private void viewQRCode() {
        startActivityForResult(new Intent(this, ActScanQRCode.class), ACTIVITY_RESULT_RQ_QRCODE);
    }

    /**
     * Wraps the application's shared trace listener with callbacks that answer the pending
     * "viewTrack" result. The wrapper is set before start or stop, so whichever of the four
     * callbacks fires first removes and answers it; failures reply with resultCode -1 and the SDK
     * message.
     */
    private void viewTrack(ReqTrackDTO reqTrackDTO) {
        if (reqTrackDTO == null) {
            return;
        }
        LogisticsApplication application = (LogisticsApplication) getApplication();
        OnTraceWrapperListener traceListener = application.getOnTraceListener();

        traceListener.setResult(new OnTraceWrapperListener.OnTraceResult() {
            @Override
            public void onStartGatherSuccess(String message) {
                MethodChannel.Result result = mResults.remove("viewTrack");
                if (result != null) {
                    result.success(mGson.toJson(new ResBaseDTO().setResult(message)));
                }
                // A successful start registers the screen and GPS receiver that holds the wake
                // lock, and a successful stop unregisters it.
                registerPowerReceiver();
            }

            @Override
            public void onStartGatherFail(String message) {
                MethodChannel.Result result = mResults.remove("viewTrack");
                if (result != null) {
                    result.success(mGson.toJson(new ResBaseDTO().setResultCode(-1).setResult(message)));
                }
            }

            @Override
            public void onStopTraceSuccess(String message) {
                MethodChannel.Result result = mResults.remove("viewTrack");
                if (result != null) {
                    result.success(mGson.toJson(new ResBaseDTO().setResult(message)));
                }
                unregisterPowerReceiver();
            }

            @Override
            public void onStopTraceFail(String message) {
                MethodChannel.Result result = mResults.remove("viewTrack");
                if (result != null) {
                    result.success(mGson.toJson(new ResBaseDTO().setResultCode(-1).setResult(message)));
                }
            }
        });

        // Start sets the entity name on the shared trace before starting; types other than "start"
        // and "stop" do nothing and leave the pending result in the map.
        switch (reqTrackDTO.getType()) {
            case "start":
                application.getTrace().setEntityName(reqTrackDTO.getEntityName());
                application.getClient().startTrace(application.getTrace(), traceListener);
                break;
            case "stop":
                application.getClient().stopTrace(application.getTrace(), traceListener);
                break;
            default:
                break;
        }
    }

    private void viewUpload(ResLocationUploadDTO reqLocationUploadDTO) {
        try {
            // needCallback is false only for type "viewSendUpload". The whole DTO is serialized as
            // the event extra, which the EventLocationChange handler parses back once a fix
            // arrives.
            initLocationOption(!StrUtil.equals(reqLocationUploadDTO.getType(), "viewSendUpload"), mGson.toJson(reqLocationUploadDTO));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is torn down, events stop, and the power receiver is unregistered;
        // the last step returns early if tracing never started.
        mLocationService.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterPowerReceiver();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationReLoad event) {
        if (event == null) {
            return;
        }
        // Requests a fresh one-shot fix; the extra is null, so the resulting EventLocationChange
        // stops before the upload path.
        initLocationOption();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventWebCallback event) throws Exception {
        if (event == null) {
            return;
        }
        MethodChannel.Result result = mResults.remove("routeResultWebView");
        if (result == null) {
            return;
        }
        // The reply is the inverse of isTouch, so an event with touch set answers false and one
        // without answers true.
        result.success(mGson.toJson(new ResBaseDTO().setResult(!event.isTouch())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationUpload event) {
        if (event == null) {
            return;
        }
        MethodChannel.Result result = mResults.remove("viewUpload");
        if (result == null) {
            return;
        }
        // Success answers "success"; failure joins code and message with a comma, so code 500 with
        // message timeout gives "500,timeout".
        result.success(
                mGson.toJson(
                        mResDTO.get("viewUpload").setResult(event.isSuccess() ? "success" : event.getCode() + "," + event.getMessage())
                )
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationChange event) {
        if (event == null) {
            return;
        }

        String extra = event.getExtra();
        // Only fixes started by viewUpload carry an extra; plain location requests post a null
        // extra and stop here.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            ResLocationUploadDTO reqUploadDTO = mGson.fromJson(extra, ResLocationUploadDTO.class);
            // The fresh coordinates are written into the upload DTO before handing it to the
            // location service; a DTO without a type is dropped, and malformed JSON is only
            // logged.
            if (StringUtils.isNotEmpty(reqUploadDTO.getType())) {
                reqUploadDTO.setCurrentLatitude(event.getLatitude());
                reqUploadDTO.setCurrentLongitude(event.getLongitude());
                mLocationService.onCommand(reqUploadDTO);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCamera event) {
        if (event == null) {
            return;
        }
        // Only type 0 carries captured data; the type 1 event this handler posts after replying
        // returns here immediately, so it does not answer twice or loop.
        if (event.getType() != 0) {
            return;
        }
        MethodChannel.Result result = mResults.remove("viewImage");
        if (result == null) {
            return;
        }
        result.success(
                mGson.toJson(
                        mResDTO.get("viewImage").setResult(event.getData())
                )
        );
        EventBus.getDefault().post(new EventCamera(1, null));
    }

    private void showProtocol(String title, String content) {
        startActivity(ActWebView.buildIntent(this, new ReqWebViewDTO(title, content)));
    }

    /**
     * Returns a random UUID generated on first use and persisted in MMKV, so the id stays the same
     * across launches until app storage is cleared.
     */
    private String getDeviceInfo() {
        MMKV mmkv = MMKV.defaultMMKV();
        String deviceId = mmkv.decodeString(MMKV_KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            mmkv.encode(MMKV_KEY_DEVICE_ID, deviceId);
        }
        Log.e(TAG, StrUtil.format("deviceId={}", deviceId));
        return deviceId;
    }

    public void initSdk() {
        // The cast requires the application class to be LogisticsApplication; viewTrack relies on
        // the same cast for the trace client.
        LogisticsApplication application = (LogisticsApplication) getApplication();
        application.initSdk();
    }

    private void routeMapView(ReqOmnirangeDTO requestDTO) {
        startActivity(ActOmnirange.buildIntent(this, requestDTO));
    }

    private LocationService mLocationService;
    /**
     * Activity results and permission results use separate request-code spaces, so the QR scan and
     * location permission can both use 1; code 12 for commandLocationPermission appears only as a
     * literal.
     */
    private static final int ACTIVITY_RESULT_RQ_QRCODE = 0x1;
    private static final int PERMISSION_CODE_LOCATION = 0x1;
    private static final int PERMISSION_CODE_STORAGE = 0x2;
    private static final int ACTIVITY_RESULT_RQ_PHOTO = 0x3;

    public void initLocationOption() {
        try {
            // Plain fix with no upload extra; checked exceptions from the two-argument form are
            // rethrown unchecked.
            initLocationOption(true, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates a new client on every call with a once-only, high-accuracy option. The listener
     * stops the client on its first fix, posts EventLocationChange carrying eventExtra, and
     * answers any pending "viewLocation" result with longitude, latitude, area code and address.
     */
    public void initLocationOption(boolean needCallback, String eventExtra) throws Exception {
        Log.i(TAG, StrUtil.format("initLocationOption needCallback={},eventExtra={} ", needCallback, eventExtra));
        LocationClient locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(location -> {
            Log.i(TAG, StrUtil.format("LocationListener location={} ", location.toString()));
            locationClient.stop();
            // Going through Double.toString keeps the short decimal form before truncation;
            // RoundingMode.DOWN cuts toward zero, so 31.2345678 gives "31.234567" and -12.3456789
            // gives "-12.345678".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(location.getLatitude()));
            String latitude = bigDecimal.setScale(6, RoundingMode.DOWN).toString();

            bigDecimal = new BigDecimal(Double.toString(location.getLongitude()));
            String longitude = bigDecimal.setScale(6, RoundingMode.DOWN).toString();
            EventBus.getDefault().post(new EventLocationChange(eventExtra, latitude, longitude));

            // The address is the parts concatenated with no separators, from country down to
            // street number.
            String address = location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
            MethodChannel.Result result = mResults.remove("viewLocation");
            if (result != null) {
                result.success(
                        mGson.toJson(
                                mResDTO.get("viewLocation").setResult(
                                        new ResLocationDTO(longitude, latitude, location.getAdCode(), address))
                        )
                );
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the bd09ll type, which the listener truncates and forwards
        // unchanged.
        option.setCoorType("bd09ll");
        // A single fix is wanted; the listener also stops the client itself after the first
        // result.
        option.setOnceLocation(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    // 应用需要的安卓权限
    private boolean hasLocationPermission() {
        // True only when both fine and coarse location are granted; a single missing permission
        // returns false.
        for (String permission : locationPermission()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private String[] locationPermission() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    private void requestLocationPermission() {
        // Only the still-missing permissions are requested, so one granted and one denied yields a
        // one-element request.
        List<String> permissionList = new ArrayList<>(2);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            // The non-short-circuit | calls deniedLog for every permission; the rationale overlay
            // appears only if none of them was denied before.
            boolean deniedLog = false;
            for (int pi = 0; pi < permissions.length; pi++) {
                // 权限是否拒绝过?
                deniedLog = deniedLog | PermissionUtil.deniedLog(MainActivity.this, permissions[pi]);
            }
            if (!deniedLog) {
                PermissionUtil.showTipsView(MainActivity.this, "定位权限说明",
                        "定位权限用于计算到货距离、证件和单据图片水印、记录实际的装卸货位置");
            }
            // The result arrives in onRequestPermissionsResult, which hides the overlay and starts
            // a fix on success.
            requestPermissions(permissions, PERMISSION_CODE_LOCATION);
        }
    }
    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The rationale overlay is always shown here before asking, and hidden again in
        // onRequestPermissionsResult.
        PermissionUtil.showTipsView(MainActivity.this, "访问存储设备权限说明",
                "访问存储设备中的文件，选择文件用于作为合同的附件说明");
        requestPermissions(permissions, PERMISSION_CODE_STORAGE);
    }

    private void checkoutUpgrade(ReqUpgradeDTO upgradeDTO) {

        String url = upgradeDTO.getUrl();
        String description = upgradeDTO.getDescription();
        String versionName = upgradeDTO.getVersionName();
        int versionCode = upgradeDTO.getVersionCode();
        String apkSize = upgradeDTO.getSize();
        // 必须要有这些参数的提交，否则就不更新了
        boolean validate = StrUtil.isAllNotEmpty(url, description, versionName, apkSize);
        if (!validate) {
            return;
        }
        // Installed package info supplies both the version compared below and the APK file name; a
        // missing own package becomes an unchecked exception.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // Only string equality matters: server "2.1.0" against installed "2.1.0" stops, while any
        // other string, higher or lower, proceeds to a forced download that jumps to the install
        // page. needTips decides whether the up-to-date toast appears.
        if (StrUtil.equals(versionName, packageInfo.versionName)) {
            if (upgradeDTO.isNeedTips()) {
                Toast.makeText(MainActivity.this, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 创建下载任务,downloadUrl：下载apk地址
        new DownloadManager.Builder(MainActivity.this)
                .apkUrl(url)
                .apkName(packageInfo.applicationInfo.name + ".apk")
                .showNewerToast(false)
                .smallIcon(R.mipmap.ic_launcher)
                .apkVersionCode(versionCode)
                .apkVersionName(versionName)
                .forcedUpgrade(true)
                .apkDescription(description)
                .apkSize(apkSize)
                .enableLog(true)
                .jumpInstallPage(true)
                .showNotification(true)
                .showBgdToast(false)
                .onDownloadListener(new OnDownloadListenerAdapter() {
                    @Override
                    public void downloading(int max, int progress) {
                        // The progress override only calls through to the adapter.
                        super.downloading(max, progress);
                    }
                }).build()
                .download();
    }


    /**
     * Set by the autoLogin case just before onekeyLogin, which reads its register agreement URL
     * for the privacy link.
     */
    private ReqAutoLogin mReqAutoLogin;
    /**
     * sdkInit must run first, because it creates the mPhoneNumberAuthHelper every later call here
     * uses. The custom layout's other-login button answers the pending "autoLogin" or, failing
     * that, "hideAutoLogin" result with resultCode -1 and closes the page.
     */
    private void onekeyLogin() {
        // 设置sdk info
        sdkInit("");
        //设置授权页样式
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setNavHidden(true)//设置授权页导航栏隐藏
                .setLogoImgDrawable(getDrawable(R.mipmap.logo))//logo的drawable图片
                .setLogoWidth(180)
                .setLogoHeight(44)
                .setSloganHidden(true)//隐藏slogan
                .setNumFieldOffsetY(160)
                .setNumberSizeDp(21)
                .setPrivacyOffsetY(220)
                .setSwitchAccHidden(true)//隐藏切换账号按钮
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSizeDp(17)
                .setLogBtnBackgroundDrawable(getDrawable(R.drawable.button))
                .setPageBackgroundDrawable(getDrawable(R.drawable.bg_qiye))
                .setAppPrivacyColor(0xff999999, 0xff999999)
                .setUncheckedImgDrawable(getDrawable(R.drawable.checkbox_normal))
                .setCheckedImgDrawable(getDrawable(R.drawable.checkbox_checked))
                .setAppPrivacyOne("《注册协议》", mReqAutoLogin.getRegisterAgreementUrl())
                .setPrivacyTextSizeDp(13)
                .setProtocolGravity(Gravity.LEFT)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setStatusBarColor(0xFFbfbfbf);
        // The style is applied before the page opens so the new configuration takes effect for
        // this login.
        mPhoneNumberAuthHelper.setAuthUIConfig(builder.create());
        AbstractPnsViewDelegate pnsViewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                View otherLogin = view.findViewById(R.id.tv_other_login);
                otherLogin.setOnClickListener(v -> {
                    String tag = "autoLogin";
                    MethodChannel.Result result = mResults.remove(tag);
                    if (result == null) {
                        tag = "hideAutoLogin";
                        result = mResults.remove(tag);
                    }
                    if (result == null) {
                        return;
                    }
                    result.success(mGson.toJson(mResDTO.get(tag).setResultCode(-1)));
                    mPhoneNumberAuthHelper.quitLoginPage();
                });
                TextView tvVersion = view.findViewById(R.id.tv_version);
                tvVersion.setText("6.7.8");
            }
        };

        // Removing first keeps repeated logins from stacking another copy of the custom layout.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_onkey_version, pnsViewDelegate)
                .build());

        // Any page left open from an earlier attempt is closed before a new token request with a
        // 5000 ms timeout; the outcome arrives in the TokenResultListener.
        mPhoneNumberAuthHelper.quitLoginPage();
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Builds a fresh listener and fetches the helper with it on each call; the SDK key is set only
     * on the first call per activity, guarded by isInit.
     */
    public void sdkInit(String sk) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Only code "600000" is answered, with the token as result, preferring the
                    // pending "autoLogin" entry and falling back to "hideAutoLogin"; other codes
                    // and parse errors send nothing.
                    if ("600000".equals(tokenRet.getCode())) {
                        String tag = "autoLogin";
                        MethodChannel.Result result = mResults.remove(tag);
                        if (result == null) {
                            tag = "hideAutoLogin";
                            result = mResults.remove(tag);
                        }
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get(tag).setResult(tokenRet.getToken())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // Failure hides the spinner and toasts the SDK message; no reply is sent to Dart
                // here.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    Toast.makeText(getActivity(), tokenRet.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MainActivity.this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        //authSDK初始化
        if (isInit) {
            isInit = false;
            mPhoneNumberAuthHelper.setAuthSDKInfo(sk);
        }
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM; every other state, such as
     * READY or PIN_REQUIRED, returns true.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        Log.d("try", result ? "有SIM卡" : "无SIM卡");
        return result;
    }

    /**
     * Cleared by the first sdkInit, so setAuthSDKInfo runs once per activity instance.
     */
    private boolean isInit = true;

    private void registerPowerReceiver() {
        // Repeated calls are no-ops while registered; the wake lock and TrackReceiver are created
        // once and reused on later registrations.
        if (isRegisterReceiver) {
            return;
        }
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        }
        if (trackReceiver == null) {
            trackReceiver =  new TrackReceiver(wakeLock);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Besides screen and unlock broadcasts, the receiver also listens for the trace SDK's GPS
        // status action.
        intentFilter.addAction("com.baidu.trace.action.GPS_STATUS");
        registerReceiver(trackReceiver, intentFilter);
        isRegisterReceiver = true;
    }

    private void unregisterPowerReceiver() {
        // Returns early when nothing is registered, so onDestroy and a stop callback can both call
        // it without a double unregister.
        if (!isRegisterReceiver) {
            return;
        }
        if (trackReceiver != null) {
            unregisterReceiver(trackReceiver);
        }
        isRegisterReceiver = false;
    }

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;
    /**
     * Mirrors whether trackReceiver is currently registered; register and unregister keep it in
     * step.
     */
    private boolean isRegisterReceiver;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The rationale overlay shown before any request is removed whatever the request code.
        PermissionUtil.hideTipsView(MainActivity.this);
        // Location code 1 starts a fix on success, which then answers the pending "viewLocation";
        // denial sends nothing. Storage code 2 and code 12 answer 0 when granted, 1 when denied
        // without asking again, and -1 when denied.
        switch (requestCode) {
            // 位置定位权限返回的
            case PERMISSION_CODE_LOCATION:
                //权限返回
                PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        try {
                            initLocationOption();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onShouldShow() {
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                break;
            case PERMISSION_CODE_STORAGE:
                //权限返回
                PermissionUtil.onPermissionResult(this, permissions, grantResults,  new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        // 授权成功方式
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        result.success(
                                mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(0))
                        );
                    }

                    @Override
                    public void onShouldShow() {
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        // 拒绝，但是不再提示
                        result.success(
                                mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(1))
                        );

                    }

                    @Override
                    public void onFailed() {
                        // 授权失败方式
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        result.success(
                                mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(-1))
                        );
                    }
                });
                break;
            // Code 12 is the one commandLocationPermission requests with, handled by the app's own
            // PermissionUtil rather than the album library's.
            case 12:
                //权限返回
                com.mivenix.permission.PermissionUtil.onPermissionResult(this, permissions, grantResults, new com.mivenix.permission.PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        // 授权成功方式
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(
                                mGson.toJson(mResDTO.get("commandLocationPermission").setResult(0))
                        );
                    }

                    @Override
                    public void onShouldShow() {
                        // 拒绝，但是不再提示
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(
                                mGson.toJson(mResDTO.get("commandLocationPermission").setResult(1))
                        );
                    }

                    @Override
                    public void onFailed() {
                        // 授权失败方式
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(
                                mGson.toJson(mResDTO.get("commandLocationPermission").setResult(-1))
                        );
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result maps the request code to its method: 1 gives "scanCode", 3 gives
        // "viewPhoto", anything else "". The matching pending entry is answered with resultCode
        // -1.
        if (resultCode != RESULT_OK) {
            String tag = requestCode == ACTIVITY_RESULT_RQ_QRCODE ? "scanCode" : requestCode == ACTIVITY_RESULT_RQ_PHOTO ? "viewPhoto" : "";
            MethodChannel.Result result = mResults.remove(tag);
            if (result != null) {
                result.success(mGson.toJson(mResDTO.get(tag).setResultCode(-1)));
            }
            return;
        }
        switch (requestCode) {
            // 扫描二维码
            case ACTIVITY_RESULT_RQ_QRCODE:
                // The scanned text is read from the "data_qrcode" extra of the returned intent.
                MethodChannel.Result qrResult = mResults.remove("scanCode");
                if (qrResult == null) {
                    return;
                }
                qrResult.success(
                    mGson.toJson(
                            mResDTO.get("scanCode").setResult(data.getStringExtra("data_qrcode"))
                    )
                );
                break;
            // 相册
            case ACTIVITY_RESULT_RQ_PHOTO:
                // An empty selection returns without replying; otherwise each photo's path is sent
                // in selection order, so two picks give a two-element path list.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (CollUtil.isEmpty(photos)) {
                    return;
                }
                MethodChannel.Result result = mResults.remove("viewPhoto");
                if (result == null) {
                    return;
                }
                List<String> paths = photos.stream().map(x -> x.getPath()).collect(Collectors.toList());
                result.success(
                        mGson.toJson(
                                mResDTO.get("viewPhoto").setResult(paths)
                        )
                );
            default:
                break;
        }
    }
}
