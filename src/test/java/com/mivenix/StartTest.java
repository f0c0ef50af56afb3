/*
 * Robolectric tests of start-up. An unknown channel method gets no answer and only a log line
 * under the MainActivity tag. Restarting the activity leaves the engine's lifecycle at resumed,
 * with a thread named LocationService running until destroy.
 */
package com.mivenix;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    private boolean locationServiceRuns() {
        // Matches live threads by name, so renaming that thread breaks both lifecycle checks.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LocationService"));
    }

    @Test
    public void startsWithTheChannelAndOnlyLogsAnUnknownCall() {
        assertNull(call("noSuchMethod", "{}"));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.endsWith("不支持的协议:noSuchMethod")));
    }

    @Test
    public void restartResumesTheEngineAndDestroyStopsTheLocationService() throws Exception {
        controller.pause().stop().restart();
        assertEquals("AppLifecycleState.resumed", activity.getFlutterEngine().getLifecycleChannel().getLastState());
        assertTrue(locationServiceRuns());
        controller.destroy();
        await(() -> !locationServiceRuns());
        assertFalse(locationServiceRuns());
    }
}
