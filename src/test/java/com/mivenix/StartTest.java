package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    private boolean locationServiceRuns() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LocationService"));
    }

    @Test
    public void startsWithTheChannelAndOnlyLogsAnUnknownCall() {
        assertTrue(app instanceof LogisticsApplication);
        assertNull(call("noSuchMethod", "{}"));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.endsWith("不支持的协议:noSuchMethod")));
    }

    @Test
    public void restartResumesTheEngineAndDestroyStopsTheLocationService() throws Exception {
        controller.pause().stop().restart();
        assertEquals("AppLifecycleState.resumed", activity.getFlutterEngine().getLifecycleChannel().getLastState());
        assertTrue(locationServiceRuns());
        controller.destroy();
        for (int i = 0; i < 100 && locationServiceRuns(); i++) {
            Thread.sleep(20);
        }
        assertTrue(!locationServiceRuns());
    }
}
