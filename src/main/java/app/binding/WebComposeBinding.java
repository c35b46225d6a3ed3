/*
 * Gives typed access to a LinearLayout-rooted layout holding a WebView, a SwipeRefreshLayout and a
 * ComposeView. inflate builds it from a fixed layout resource and passes the root to bind. bind
 * casts the root, resolves the three ids in order and stops at the first absent one, and the
 * private constructor keeps the results in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class WebComposeBinding {
    
    /**
     * With no parent, the root is inflated detached and without parent layout parameters.
     */
    public static WebComposeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static WebComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root. Attaching by hand
        // requires a non-null parent.
        android.view.View root = inflater.inflate(2131624065, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * A source that is not a LinearLayout throws ClassCastException before any lookup.
     */
    public static WebComposeBinding bind(android.view.View source) {
        
        int id;
        
        LinearLayout root = (LinearLayout) source;
        
                
        // The WebView and SwipeRefreshLayout ids are the same values WebRefreshBinding uses,
        // although the two classes inflate different layout resources.
        id = 2131427788;
        WebView webView = (WebView) ViewBindings.findChildViewById(source, id);
        if (webView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427768;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(source, id);
        if (refreshLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427974;
        // The ComposeView is only located here. No content is set, so it renders nothing until a
        // caller supplies it.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(source, id);
        if (composeView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        return new WebComposeBinding(
                root,
                
                webView,
                
                refreshLayout,
                
                composeView
                );
    }
    
    /** Root view binding. */
    private final LinearLayout root;
    
    public final WebView webView;
    public final SwipeRefreshLayout refreshLayout;
    public final ComposeView composeView;
    
    private WebComposeBinding(
            LinearLayout root,
            
            WebView webView,
            
            SwipeRefreshLayout refreshLayout,
            
            ComposeView composeView
            ) {
        this.root = root;
        
        this.webView = webView;
        
        this.refreshLayout = refreshLayout;
        
        this.composeView = composeView;
        
    }
    
    /**
     * Returns the root as cast in bind, for callers to attach when inflate did not.
     */
    public LinearLayout getRoot() {
        return root;
    }
    
}
