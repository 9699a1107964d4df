/*
 * Binds the log_viewer_fragment layout: a FrameLayout root holding one TextView for the content,
 * created either by inflating that layout or from an existing root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.player.R;

public final class LogViewerBinding implements ViewBinding {
    public final TextView content;
    private final FrameLayout rootView;

    private LogViewerBinding(FrameLayout rootView2, TextView content2) {
        this.rootView = rootView2;
        this.content = content2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LogViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id comes from a different R class than the imported one, which supplies the
        // content id used in bind.
        View root = inflater.inflate(fr.telrobex.zouzous.R.layout.log_viewer_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LogViewerBinding bind(View rootView2) {
        // If content is absent, the binding is not built and a NullPointerException names the
        // content resource.
        TextView content2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.content);
        if (content2 != null) {
            return new LogViewerBinding((FrameLayout) rootView2, content2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.content)));
    }
}
