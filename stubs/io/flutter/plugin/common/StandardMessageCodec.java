// Stand-in for Flutter's standard codec: values cross the channel as they are.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public Object wrap(Object value) {
        return value;
    }
}
