// Stand-in for the Flutter engine's BinaryMessenger: no bytes, it links each MethodChannel to the
// host that plays Dart.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** The Dart side: gets every call a plugin sends on a channel. */
    public interface Dart {
        void onMethodCall(String channel, String method, Object arguments);
    }

    final Dart dart;
    final Map<String, MethodChannel> channels = new HashMap<>();

    public BinaryMessenger(Dart dart) {
        this.dart = dart;
    }

    /** Dart calls method on channel; the handler's reply, through the channel's codec, goes to result. */
    public void send(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel target = channels.get(channel);
        if (target == null || target.handler == null) {
            result.notImplemented();
            return;
        }
        target.handler.onMethodCall(new MethodCall(method, target.codec.wrap(arguments)), new MethodChannel.Result() {
            @Override
            public void success(Object reply) {
                result.success(target.codec.wrap(reply));
            }

            @Override
            public void notImplemented() {
                result.notImplemented();
            }
        });
    }
}
