/*
 * Wraps AlertDialog with chainable setters that return the same dialog, so the title, message,
 * buttons, extra views and a result listener can all be set in one expression before the dialog is
 * shown. The content layout is inflated only when a view is first added, and is reused after that.
 * Both buttons route their clicks back through this class: positive dismisses the dialog and
 * reports BUTTON_POSITIVE to the listener, while negative and any cancel reach onCancel, which
 * reports BUTTON_NEGATIVE.
 */
package com.samsung.android.sdk.iap.lib.e;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.sdk.iap.lib.R;

public class a extends AlertDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    private TextView a_4 = null;
    private FrameLayout b = null;
    private ViewGroup c = null;
    /**
     * Receives the id of the button that closed the dialog; while it is null, closing reports
     * nothing.
     */
    private a_2 d = null;

    protected a(Context context) {
        super(context);
    }

    /**
     * Inflates and installs the layout on the first call only; later calls return the cached root,
     * so views added by f and g share one container.
     */
    private ViewGroup a() {
        if (c == null) {
            LayoutInflater inflater = getLayoutInflater();
            c = (ViewGroup)inflater.inflate(R.layout.iap_dialog, null);
            t(c);
            setView(c);
        }
        return c;
    }

    public static a b(Context context) {
        // Uses the device-default light dialog theme with minimum width.
        a instance = new a(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        return instance;
    }

    private void t(View root) {
        b = (FrameLayout)root.findViewById(R.id.iap_dialog_frame);
        a_4 = (TextView)root.findViewById(R.id.iap_dialog_text);
    }

    public void c() {
        dismiss();
    }

    /**
     * Looks the button up at call time, so this works only once the dialog has been created.
     */
    public void d(boolean enabled) {
        getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
    }

    public a e(boolean enabled) {
        super.setCancelable(enabled);
        return this;
    }

    public a f(View view) {
        if (view != null) {
            // Views added here fill the width of the root and wrap their height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            a().addView(view, params);
        }
        return this;
    }

    public a g(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            // Called only so that b is filled in from the inflated layout before it is used.
            a();
            b.addView(view, params);
            // The frame becomes visible only once it has content.
            b.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public a h(int messageId) {
        setMessage(getContext().getString(messageId));
        return this;
    }

    public a i(String text) {
        if (text != null) {
            setMessage(text);
        }
        return this;
    }

    public a j() {
        l("CANCEL");
        return this;
    }

    public a k(int id) {
        CharSequence text = getContext().getText(id);
        l((String) text);
        return this;
    }

    public a l(String text){
        if (text != null) {
            setButton(BUTTON_NEGATIVE, text, this);
        }
        return this;
    }

    public a m(a_2 listener) {
        d = listener;
        return this;
    }

    public a n() {
        p("OK");
        return this;
    }

    public a o(int id) {
        CharSequence text = getContext().getText(id);
        p((String)text);
        return this;
    }

    @Override
    public void onCancel(DialogInterface di) {
        if (d != null) {
            d.a(BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (d != null) {
                    // The listener is told only after the dialog is dismissed, and only if a
                    // listener has been set.
                    dismiss();
                    d.a(BUTTON_POSITIVE);
                }
                break;
            case BUTTON_NEGATIVE:
                // cancel() runs onCancel, which reports BUTTON_NEGATIVE, so the negative button
                // and a back-key cancel on a cancelable dialog report the same result.
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The buttons exist only after super.onCreate, so they are fetched after that call.
        Button okButton = getButton(BUTTON_POSITIVE);
        Button cancelButton = getButton(BUTTON_NEGATIVE);

        int color = getContext().getResources().getColor(R.color.iap_dialog_button);
        okButton.setTextColor(color);
        cancelButton.setTextColor(color);

        // Registered here so that every cancel, including the one from the negative button,
        // reaches onCancel.
        setOnCancelListener(this);
    }

    public a p(String text) {
        if (text != null) {
            setButton(BUTTON_POSITIVE, text, this);
        }
        return this;
    }

    public void q(boolean enabled) {
        getButton(BUTTON_POSITIVE).setEnabled(enabled);
    }

    public a r(int id) {
        setTitle((String) getContext().getText(id));
        return this;
    }
    public a s(String title) {
        if (title != null) {
            setTitle(title);
        }
        return this;
    }

    public a(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Single-method listener that is given BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static interface a_2 {
        public void a(int resultId);
    }
}
