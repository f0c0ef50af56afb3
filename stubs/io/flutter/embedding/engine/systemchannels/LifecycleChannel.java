// Stand-in for the Flutter engine's lifecycle channel: it keeps the last state told to the Dart side.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    private String lastState;

    public void appIsResumed() {
        lastState = "AppLifecycleState.resumed";
    }

    public String getLastState() {
        return lastState;
    }
}
