package com.mivenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivenix.receiver.TrackReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class TrackTest extends AppTest {

    @Before
    public void initSdk() {
        call("commandInitSdk", "{}");
    }

    private boolean receiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof TrackReceiver);
    }

    private boolean screen(String action) {
        app.sendBroadcast(new Intent(action));
        // The broadcast is delivered on the main looper, so the looper is idled before the wake
        // lock is read.
        idle();
        // Reads the last wake lock made anywhere in the app, not one tied to the receiver.
        return ShadowPowerManager.getLatestWakeLock().isHeld();
    }

    @Test
    public void trackStartsGatheringKeepsTheCpuAwakeAndStops() {
        assertEquals("gathering started", result(call("viewTrack", "{\"type\":\"start\",\"entityName\":\"沪A12345\"}")));
        assertTrue(receiverRegistered());
        assertTrue(screen(Intent.ACTION_SCREEN_OFF));
        assertFalse(screen(Intent.ACTION_SCREEN_ON));
        assertEquals("trace stopped", result(call("viewTrack", "{\"type\":\"stop\"}")));
        assertFalse(receiverRegistered());
    }

    @Test
    public void trackFailuresAnswerMinusOneWithTheReason() {
        JsonObject stop = call("viewTrack", "{\"type\":\"stop\"}");
        assertEquals(-1, stop.get("resultCode").getAsInt());
        assertEquals("no trace started", result(stop));
        // An empty entity name fails startTrace, so gathering never starts and no receiver is
        // registered.
        JsonObject start = call("viewTrack", "{\"type\":\"start\",\"entityName\":\"\"}");
        assertEquals(-1, start.get("resultCode").getAsInt());
        assertEquals("no entity name", result(start));
        assertFalse(receiverRegistered());
    }
}
