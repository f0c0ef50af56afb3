// Stand-in for Flutter's lifecycle channel: keeps the last state.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    private String lastState;

    public void appIsResumed() {
        // The state is only stored here, while Flutter sends it to Dart.
        lastState = "AppLifecycleState.resumed";
    }

    public String getLastState() {
        return lastState;
    }
}
