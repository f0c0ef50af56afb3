// Stand-in for Flutter's MethodCall.
package io.flutter.plugin.common;

public class MethodCall {

    public final String method;
    /**
     * Private in this stub, unlike Flutter, where arguments is public.
     */
    private final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
