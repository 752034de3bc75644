// Stand-in for the casting SDK's media description.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
