// Stand-in for the Didomi SDK's TV switch io.didomi.sdk.view.ctv.DidomiTVSwitch: not served by the
// registry. A click turns it on or off; every change of its checked state is reported to its
// callback; the drawable level shows the state (0 off, 1 on).
package io.didomi.sdk.view.ctv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DidomiTVSwitch extends AppCompatImageView {

    public interface Callback {
        void onCheckedChanged(DidomiTVSwitch dtvs, boolean checked);
    }

    private Callback callback;
    private boolean animate = true;
    private boolean checked;

    public DidomiTVSwitch(Context context) {
        this(context, null);
    }

    public DidomiTVSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> {
            if (isEnabled()) setChecked(!checked);
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Whether a change animates; the stand-in draws the states without animation. */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        setImageLevel(checked ? 1 : 0);
        if (changed && callback != null) callback.onCheckedChanged(this, checked);
    }
}
