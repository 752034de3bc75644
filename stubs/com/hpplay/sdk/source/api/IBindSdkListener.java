// Stand-in for the casting SDK's bind listener.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean ret);
}
