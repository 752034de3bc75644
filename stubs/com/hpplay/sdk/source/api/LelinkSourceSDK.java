// Stand-in for the casting SDK. The receivers are devices these machines lack, so the system
// property lelink.receivers names them ("name=address,name=address"); each one keeps its playback
// state, which is logged on every change. Listeners are called on the caller's thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LelinkSourceSDK {
    public static final String RECEIVERS = "lelink.receivers";
    private static final String TAG = "LelinkSourceSDK";
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private boolean bound;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private final List<LelinkServiceInfo> browsed = new ArrayList<>();
    /** The connected receivers, the one played on last at the end. */
    private final List<LelinkServiceInfo> connected = new ArrayList<>();

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** The sign-in stand-in: binds when both app id and secret are given. */
    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        bound = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        listener.onBindCallback(bound);
    }

    public void unBindSdk() {
        bound = false;
        for (LelinkServiceInfo receiver : connected) {
            connectListener.onDisconnect(receiver, 212000, 212001);
        }
        connected.clear();
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    /** Reports -1 before a bind, else 1 with the receivers the property names, or 3 when it names none. */
    public void startBrowse() {
        browsed.clear();
        for (String entry : bound ? System.getProperty(RECEIVERS, "").split(",") : new String[0]) {
            int eq = entry.lastIndexOf('=');
            if (eq > 0) {
                LelinkServiceInfo receiver = new LelinkServiceInfo();
                receiver.name = entry.substring(0, eq).trim();
                receiver.ip = entry.substring(eq + 1).trim();
                browsed.add(receiver);
            }
        }
        browseListener.onBrowse(!bound ? -1 : browsed.isEmpty() ? 3 : 1, new ArrayList<>(browsed));
    }

    public void stopBrowse() {
        browseListener.onBrowse(2, new ArrayList<>());
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    /**
     * With a service info, connects to that receiver if browsing found it, else reports 212010 /
     * 212018; without one, plays on the connected receiver.
     */
    public void startPlayMedia(LelinkPlayerInfo info) {
        if (info.serviceInfo != null) {
            LelinkServiceInfo receiver = null;
            for (LelinkServiceInfo found : browsed) {
                if (found.ip.equals(info.serviceInfo.ip)) {
                    receiver = found;
                }
            }
            if (receiver == null) {
                connectListener.onDisconnect(info.serviceInfo, 212010, 212018);
                return;
            }
            connected.remove(receiver);
            connected.add(receiver);
            connectListener.onConnect(receiver, 1);
        }
        change(receiver -> {
            receiver.media = info;
            receiver.state = "playing";
            receiver.position = info.startPosition;
        });
    }

    public void pause() {
        change(receiver -> receiver.state = "paused");
    }

    public void stopPlay() {
        change(receiver -> receiver.state = "stopped");
    }

    public void seekTo(int progressSec) {
        change(receiver -> receiver.position = progressSec);
    }

    public void addVolume() {
        change(receiver -> receiver.volume = Math.min(100, receiver.volume + 5));
    }

    public void subVolume() {
        change(receiver -> receiver.volume = Math.max(0, receiver.volume - 5));
    }

    /** Applies the change to the receiver played on last, and logs its state. */
    private void change(Consumer<LelinkServiceInfo> change) {
        if (connected.isEmpty()) {
            Log.w(TAG, "no receiver connected");
            return;
        }
        LelinkServiceInfo receiver = connected.get(connected.size() - 1);
        change.accept(receiver);
        LelinkPlayerInfo media = receiver.media;
        Log.i(TAG, receiver.name + " (" + receiver.ip + "): " + receiver.state + " type " + media.type + " "
                + (media.localPath != null ? media.localPath : media.url) + " at " + receiver.position
                + "s, volume " + receiver.volume);
    }
}
