/*
 * Turns the trace SDK's status callbacks into calls on an OnTraceResult, where status 0 counts as
 * success. A successful start-trace does not report anything itself; it starts gathering with this
 * same listener, and only the gather callback reports success. result has to be set through the
 * Lombok setter before any callback arrives, because it is used without a null check.
 */
package com.mivenix;

import com.baidu.trace.model.OnTraceListener;

import lombok.RequiredArgsConstructor;
import lombok.Setter;

@RequiredArgsConstructor
public class OnTraceWrapperListener implements OnTraceListener {

    private final LogisticsApplication application;
    @Setter
    private OnTraceResult result;

    @Override
    public void onStartTraceCallback(int status, String message) {
        if (status == 0) {
            // Needs the application's client, so LogisticsApplication.initSdk must have run.
            application.getClient().startGather(this);
        } else {
            // A failed trace start is reported through the gather-failure method, so callers see a
            // single failure path for both steps.
            result.onStartGatherFail(message);
        }
    }

    @Override
    public void onStartGatherCallback(int status, String message) {
        if (status == 0) {
            result.onStartGatherSuccess(message);
        } else {
            result.onStartGatherFail(message);
        }
    }

    @Override
    public void onStopTraceCallback(int status, String message) {
        if (status == 0) {
            result.onStopTraceSuccess(message);
        } else {
            result.onStopTraceFail(message);
        }
    }

    public interface OnTraceResult {
        void onStartGatherSuccess(String message);

        void onStartGatherFail(String message);

        void onStopTraceSuccess(String message);

        void onStopTraceFail(String message);
    }
}
