/*
 * Creates a new banner widget for each Flutter platform view, giving each its own method channel
 * whose name ends in the view id, so view id 3 gets a channel ending in "Widget_3" and Dart can
 * address each banner separately.
 */
package ad.helper.openbidding.adview.flutterwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class FlutterBannerWidgetFactory extends PlatformViewFactory {

    private Activity mActivity;
    private BinaryMessenger mBinaryMessenger;

    public FlutterBannerWidgetFactory(Activity activity, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        mActivity = activity;
        mBinaryMessenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        // The creation arguments are cast but not passed on; the widget is configured afterwards
        // through its channel.
        final Map<String, Object> params = (Map<String, Object>) args;
        return new FlutterBannerWidget(mActivity, mBinaryMessenger, "com.bidmad.sdk.banner/Widget_" + viewId);
    }
}
