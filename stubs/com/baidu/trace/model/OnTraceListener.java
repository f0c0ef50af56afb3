// Stand-in for Baidu's track service: LBSTraceClient's answers, status 0 on success.
package com.baidu.trace.model;

/**
 * Lacks Baidu's other callbacks, such as onStopGatherCallback.
 */
public interface OnTraceListener {

    void onStartTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopTraceCallback(int status, String message);
}
