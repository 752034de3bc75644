// Stand-in for the casting SDK's play request: what to play and how, as the setters give it.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    public int type;
    public int startPosition;
    /** Null until set. */
    public Integer loopMode;
    public boolean autoBitrate;
    public String url;
    public String localPath;
    public String aesKey;
    public String aesIv;
    public String castPwd;
    public LelinkServiceInfo serviceInfo;
    public MediaAssetBean mediaAsset;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    public void setCastPwd(String castPwd) {
        this.castPwd = castPwd;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setMediaAsset(MediaAssetBean mediaAsset) {
        this.mediaAsset = mediaAsset;
    }
}
