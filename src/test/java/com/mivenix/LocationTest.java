/*
 * Tests the location calls end to end: asking for the permission, answering a fix, reloading it,
 * uploading it and reporting the permission state. A shadow Geocoder returns one fixed address,
 * and each test starts with a known last GPS location. Uploads go to the local server from
 * AppTest.serve, so the test can check both the body that was sent and how each server reply is
 * answered.
 */
package com.mivenix;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.mivenix.event.EventLocationReLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = LocationTest.ShadowAddressGeocoder.class)
public class LocationTest extends AppTest {

    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        /**
         * Ignores its arguments and always returns this single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("上海市");
            address.setLocality("上海市");
            address.setSubLocality("黄浦区");
            address.setThoroughfare("南京东路");
            address.setSubThoroughfare("1号");
            address.setPostalCode("310101");
            return List.of(address);
        }
    }

    @Before
    public void giveAFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The seventh decimal shows how coordinates are cut in answers: 31.2345679 comes back as
        // "31.234567", not rounded up.
        fix.setLatitude(31.2345679);
        fix.setLongitude(121.4737019);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void assertTheFix(JsonObject answer) {
        // The address is country, admin area, locality, sublocality, thoroughfare and number
        // joined without separators; adCode comes from the postal code.
        assertEquals("{\"longitude\":\"121.473701\",\"latitude\":\"31.234567\",\"adCode\":\"310101\","
                + "\"address\":\"中国上海市上海市黄浦区南京东路1号\"}", answer.get("result").toString());
    }

    @Test
    public void locateAsksForThePermissionThenAnswersTheFix() throws Exception {
        // Null because the call waits on the permission prompt and answers nothing yet.
        assertNull(call("viewLocation", "{}"));
        // Granting first makes the location lookup succeed once the prompt is answered.
        grant(LOCATION);
        answerPermissions(LOCATION, 0, 0);
        assertTheFix(await());
    }

    @Test
    public void reloadGivesANewFix() throws Exception {
        call("viewLocation", "{}");
        grant(LOCATION);
        // After a grant, posting the reload event alone produces a new answer to the waiting call.
        EventBus.getDefault().post(new EventLocationReLoad());
        assertTheFix(await());
    }

    @Test
    public void uploadPostsTheFixAndAnswersWhatTheServerSays() throws Exception {
        grant(LOCATION);
        byte[][] reply = {"{\"code\":\"10000\",\"message\":\"ok\"}".getBytes()};
        List<String> received = new ArrayList<>();
        String request = "{\"type\":\"viewSendUpload\",\"url\":\"" + serve(reply, received) + "\",\"token\":\"t1\",\"params\":{}}";
        call("viewUpload", request);
        // Reply code 10000 is answered as "success".
        assertEquals("success", result(await()));
        // The body must carry the fix as currentLatitude and currentLongitude, after the token t1.
        assertTrue(received.get(0).matches("t1\\{.*\"currentLatitude\":\"31.234567\",\"currentLongitude\":\"121.473701\"}"));
        reply[0] = "{\"code\":\"20001\",\"message\":\"token expired\"}".getBytes();
        call("viewUpload", request);
        // Any other code is answered as "code,message".
        assertEquals("20001,token expired", result(await()));
    }

    @Test
    public void locationPermissionAnswersGrantedAndDeniedForGood() {
        call("commandLocationPermission", "{}");
        // Both denied (-1, -1), and the reply is 1.
        answerPermissions(LOCATION, -1, -1);
        assertEquals(1, answer.get("result").getAsInt());
        grant(LOCATION);
        // Once granted, the call is answered at once with 0 and no prompt.
        assertEquals(0, call("commandLocationPermission", "{}").get("result").getAsInt());
    }
}
