/*
 * Application that initializes MMKV at startup but builds the trace client and Trace only when
 * initSdk is called. Lombok generates getters for all three fields, and OnTraceWrapperListener
 * reaches the client through getClient(), so initSdk must run before any trace callback.
 */
package com.mivenix;

import android.app.Application;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.tencent.mmkv.MMKV;

import lombok.Getter;

@Getter
public class LogisticsApplication extends Application {

    /**
     * Built in a field initializer with this, before onCreate runs.
     */
    private final OnTraceWrapperListener onTraceListener = new OnTraceWrapperListener(this);
    /**
     * client and trace stay null until initSdk.
     */
    private LBSTraceClient client;
    private Trace trace;

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
    }

    // 用户同意隐私政策后才初始化SDK
    public void initSdk() {
        client = new LBSTraceClient(this);
        trace = new Trace();
    }
}
