// Stand-in for Flutter's JSON method codec: maps and lists cross the channel as JSONObject and
// JSONArray, both ways.
package io.flutter.plugin.common;

import org.json.JSONObject;

public class JSONMethodCodec implements MessageCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    @Override
    public Object wrap(Object value) {
        return JSONObject.wrap(value);
    }
}
