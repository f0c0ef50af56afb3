/*
 * Base for the Robolectric tests. MainActivity is started fresh before each test and destroyed
 * afterwards if it is still alive. Tests talk to it over the "methodChannel" channel the same way
 * Dart code would: send or call records the reply in answer, and idle or await pump the main
 * looper so replies posted from other threads arrive. Permission prompts are answered by hand with
 * answerPermissions, and serve starts a local HTTP server for code that uploads or downloads.
 */
package com.mivenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.MethodCall;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Starts the app as Android does and plays the Dart side of methodChannel.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Last reply parsed as JSON; null until one arrives. Tests read it after later events answer a
     * call.
     */
    protected JsonObject answer;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        // A test may already have destroyed or finished the activity, and destroying it twice
        // would fail.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    protected JsonObject send(String method, String arguments) {
        // Cleared first, so a call that has no reply yet returns null.
        answer = null;
        activity.getFlutterEngine().getDartExecutor().send("methodChannel", new MethodCall(method, arguments),
                result -> answer = JsonParser.parseString((String) result).getAsJsonObject());
        // Idling the main looper delivers replies that are given synchronously; ones that come
        // from other threads need await.
        idle();
        return answer;
    }

    protected JsonObject call(String method, String request) {
        // Wraps the request as {"request": ...}; a null request sends null arguments with no
        // wrapper.
        return send(method, request == null ? null : "{\"request\":" + request + "}");
    }

    protected String result(JsonObject answer) {
        return answer.get("result").getAsString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 250 × 20 ms, about 5 seconds, idling between checks, and returns
        // quietly on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected JsonObject await() throws InterruptedException {
        await(() -> answer != null);
        // Null if no reply came within the wait.
        return answer;
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    // Answers the last permission request as the system does.
    protected void answerPermissions(String[] permissions, int... grantResults) {
        // Activity.requestPermissions goes out as a started-for-result intent, so the last
        // recorded one is the pending request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Grant results use the platform values: 0 is granted, -1 is denied. For example,
        // answerPermissions(LOCATION, 0, 0) grants both.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grantResults));
    }

    // A server on this machine that answers each request with reply[0] and keeps the bodies and tokens it got.
    protected String serve(byte[][] reply, List<String> received) throws Exception {
        // Port 0 lets the system pick a free port, which the returned URL reports.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Token and body are stored joined, e.g. "t1{...}", which tests match with a single
            // pattern.
            received.add(exchange.getRequestHeaders().getFirst("token") + new String(exchange.getRequestBody().readAllBytes()));
            // reply is an array so a test can swap reply[0] between calls.
            exchange.sendResponseHeaders(200, reply[0].length);
            exchange.getResponseBody().write(reply[0]);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
