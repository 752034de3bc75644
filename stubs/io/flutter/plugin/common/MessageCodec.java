// Stand-in for Flutter's codecs: no bytes, a codec only says what a value becomes on the other side.
package io.flutter.plugin.common;

public interface MessageCodec {
    Object wrap(Object value);
}
