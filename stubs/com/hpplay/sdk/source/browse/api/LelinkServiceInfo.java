// Stand-in for the casting SDK's receiver: a name and an address, and the playback state that the
// stand-in keeps for the device.
package com.hpplay.sdk.source.browse.api;

import com.hpplay.sdk.source.api.LelinkPlayerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LelinkServiceInfo {
    public String name;
    public String ip;
    public LelinkPlayerInfo media;
    public String state = "idle";
    public int position;
    public int volume = 50;

    public JSONObject encode() {
        try {
            return new JSONObject().put("name", name).put("ip", ip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void decode(int version, JSONObject json) {
        name = json.optString("name", null);
        ip = json.optString("ip", null);
    }
}
