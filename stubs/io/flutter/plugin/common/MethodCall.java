// Stand-in for Flutter's MethodCall: a method name and its arguments, a Map or a JSONObject.
package io.flutter.plugin.common;

import org.json.JSONObject;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return (T) (arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : ((JSONObject) arguments).opt(key));
    }
}
