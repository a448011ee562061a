/*
 * Overlays a small, draggable, half-transparent icon on a given ViewGroup and reports taps to a
 * listener. add inflates the widget layout once per container, sizes its handler frame to the
 * container's measured size and fades the icon in. It also installs a touch listener that drags
 * the icon within the container and treats a release near the press point as a click. If the
 * container is not yet measured, sizing and fade-in are tried once more after one second.
 */
package com.prilatec.sdk.arpm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.R;

public class ARPMLabelWidget {

    public interface OnWidgetListener {
        void OnClickWidget();
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void add(final Context context, final ViewGroup layout, final OnWidgetListener listener) {

        if (layout == null || context == null) {
            return;
        } else {
            // A view with this id marks an existing widget, so a second call on the same container
            // returns without adding another.
            if (layout.findViewById(R.id.iv_adop_handler) != null) {
                return;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.adop_widget, layout, false);

        layout.addView(view);

        final ImageView iv = view.findViewById(R.id.iv_adop_handler);
        final FrameLayout handler = (FrameLayout)layout.findViewById(R.id.layout_adop_handler);

        // 애니메이션 적용 후 위젯 노출
        if (layout.getMeasuredWidth() <= 0) { // width 사이즈 0 일시 1000ms 동안 대기

            // Hides the icon at once; the delayed task shows it only if the container by then has
            // both a positive width and height, otherwise it stays invisible.
            ViewCompat.animate(iv)
                    .alpha(0.0f)
                    .setDuration(0);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if( layout!=null && handler != null)
                    {
                        if( layout.getMeasuredWidth() > 0 && layout.getMeasuredHeight() > 0) {

                            setLayoutSize(layout, handler);

                            ViewCompat.animate(iv)
                                    .alpha(0.5f)
                                    .setDuration(300);
                        }
                    }

                }

            }, 1000);

        } else {

            setLayoutSize(layout,handler);

            // 즉시 아이콘 표시
            ViewCompat.animate(iv)
                    .alpha(0.5f)
                    .setDuration(300);
        }

        iv.setOnTouchListener(new View.OnTouchListener() {
            float dX, dY, pressedX, pressedY;

            @Override public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {

                    ViewCompat.animate(iv)
                            .alpha(1.0f)
                            .setDuration(300);

                    // Keeps the offset between the view's position and the finger, so the move
                    // step places the icon at the same grab point.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                    pressedX = event.getRawX();
                    pressedY = event.getRawY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float tmpX = event.getRawX() + dX;
                    float tmpY = event.getRawY() + dY;

                    // Clamps the icon so at most half of it leaves the container on each side; for
                    // example, a 100 px icon in a 1080 px container keeps x between -50 and 1030.
                    if (tmpX < -v.getWidth() / 2) tmpX = -v.getWidth() / 2.0f;
                    if (tmpY < -v.getHeight() / 2) tmpY = -v.getHeight() / 2.0f;
                    if (tmpX > layout.getWidth() - iv.getWidth() / 2) tmpX = layout.getWidth() - iv.getWidth() / 2.0f;
                    if (tmpY > layout.getHeight() - iv.getHeight() / 2) tmpY = layout.getHeight() - iv.getHeight() / 2.0f;

                    v.animate()
                            .x(tmpX)
                            .y(tmpY)
                            .setDuration(0)
                            .start();
                } else if (action == MotionEvent.ACTION_UP) {

                    ViewCompat.animate(iv)
                            .alpha(0.5f)
                            .setDuration(100);

                    float pressDiffX = event.getRawX() - pressedX;
                    float pressDiffY = event.getRawY() - pressedY;
                    // The travel distance is converted to dp, so a move under 15 dp counts as a
                    // tap on any screen density. For example, a 30 px move at density 3.0 is 10 dp
                    // and calls the listener.
                    double pressBtw    = Math.sqrt(pressDiffX * pressDiffX + pressDiffY * pressDiffY);
                    pressBtw = pressBtw / context.getResources().getDisplayMetrics().density;

                    if (pressBtw < 15) {
                        listener.OnClickWidget();
                        return true;
                    }

                    // A release after a drag returns false, leaving that event unconsumed.
                    return false;
                }

                return true;
            }

        });

    }

    private static void setLayoutSize(final ViewGroup layout, final FrameLayout handler) {
        try {
            // Makes the handler frame match the container's measured size; errors are logged and
            // the frame keeps its old size.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layout.getMeasuredWidth(), layout.getMeasuredHeight());

            lp.width = layout.getMeasuredWidth();
            lp.height = layout.getMeasuredHeight();

            handler.setLayoutParams(lp);
        } catch(Exception e) {
            LogUtil.write_Log("", "Bidmad Label Widget error : " + e.toString());
        }
    }

}
