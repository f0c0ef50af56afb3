// Stand-in for Baidu's track service (not served here): keeps the started trace, answers on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.trace.model.OnTraceListener;

import java.util.function.BiConsumer;

public class LBSTraceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace started;

    public LBSTraceClient(Context context) {
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        boolean ok = !TextUtils.isEmpty(trace.getEntityName());
        if (ok) {
            started = trace;
        }
        answer(ok, "trace started", "no entity name", listener::onStartTraceCallback);
    }

    public void startGather(OnTraceListener listener) {
        answer(started != null, "gathering started", "no trace started", listener::onStartGatherCallback);
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        answer(started != null, "trace stopped", "no trace started", listener::onStopTraceCallback);
        started = null;
    }

    private void answer(boolean ok, String success, String failure, BiConsumer<Integer, String> callback) {
        // Every failure answers status 1 here, where Baidu's service reports its own status codes.
        handler.post(() -> callback.accept(ok ? 0 : 1, ok ? success : failure));
    }
}
