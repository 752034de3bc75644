/*
 * Builds an XgAdvertSspView for each embedded view and remembers the newest one's FrameLayout as
 * the ad container.
 */
package cn.xg.ssp;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class XgAdvertSspViewFactory extends PlatformViewFactory {
    /**
     * This is null until create runs, and each new view replaces it, so only the latest view
     * receives ads.
     */
    private FrameLayout frameLayout;
    public FrameLayout getFrameLayout(){
        return frameLayout;
    }
    public XgAdvertSspViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        XgAdvertSspView xgAdvertSsp = new XgAdvertSspView(context);
        frameLayout = xgAdvertSsp.getFrameLayout();
        return xgAdvertSsp;
    }
}
