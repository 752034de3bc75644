/*
 * Wraps a transparent FrameLayout as a Flutter platform view; the plugin inserts and removes ad
 * views in it through getFrameLayout.
 */
package cn.xg.ssp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformView;

public class XgAdvertSspView implements PlatformView {
    private final FrameLayout mFrameLayout; // 创建一个FrameLayout布局容器
    private Context mContext;

    public XgAdvertSspView(Context context) {
        this.mContext = context;
        mFrameLayout = new FrameLayout(mContext);
        mFrameLayout.setBackgroundColor(Color.TRANSPARENT);// 容器背景设置为透明

    }
    @Override
    public View getView() {
        return mFrameLayout;
    }
    public FrameLayout getFrameLayout(){
        return mFrameLayout;
    }
    @Override
    public void dispose() {
    }
}
