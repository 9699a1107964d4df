/*
 * Binds the fragment_web_view layout, a ConstraintLayout root that contains a WebView. inflate
 * creates that layout, and bind wraps a root that comes either from inflate or from elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout webLayout;
    public final WebView webView;
    private final ConstraintLayout rootView;

    private WebViewBinding(ConstraintLayout rootView2, ConstraintLayout webLayout2, WebView webView2) {
        this.rootView = rootView2;
        this.webLayout = webLayout2;
        this.webView = webView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent supplies only layout params; addView then
        // attaches the root when requested.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView2) {
        // webLayout is the root itself, not a looked-up child, so webLayout and rootView are the
        // same object.
        ConstraintLayout webLayout2 = (ConstraintLayout) rootView2;
        // The lookup uses the id named webview in lowercase, which differs from the field name
        // webView.
        WebView webView2 = (WebView) ViewBindings.findChildViewById(rootView2, R.id.webview);
        if (webView2 != null) {
            return new WebViewBinding((ConstraintLayout) rootView2, webLayout2, webView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.webview)));
    }
}
