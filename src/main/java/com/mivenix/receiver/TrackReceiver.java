/*
 * Holds a caller-supplied wake lock while the screen is off and lets it go when the screen comes
 * back on or the user unlocks. Any other broadcast it is registered for is only logged.
 */
package com.mivenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import lombok.RequiredArgsConstructor;

// 熄屏时保持CPU运行, 以便轨迹继续上传
@RequiredArgsConstructor
public class TrackReceiver extends BroadcastReceiver {

    /**
     * Owned by whoever registers the receiver; the receiver only acquires and releases it.
     */
    private final PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                // The isHeld checks keep acquire and release paired, since each acquire of a
                // reference-counted lock needs its own release.
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                break;
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_USER_PRESENT:
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                break;
            default:
                // String.valueOf logs "null" when the broadcast has no statusMessage extra.
                Log.i("TrackReceiver", String.valueOf(intent.getStringExtra("statusMessage")));
                break;
        }
    }
}
