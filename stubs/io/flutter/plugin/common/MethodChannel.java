// Stand-in for Flutter's MethodChannel: a named channel on the messenger, with a codec.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's MethodChannel, this stub's Result has no error callback, and invokeMethod
 * passes the codec-wrapped arguments straight to the Dart host instead of encoding them to bytes.
 */
public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;
    final MessageCodec codec;
    MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMessageCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
        messenger.channels.put(name, this);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.dart.onMethodCall(name, method, codec.wrap(arguments));
    }
}
