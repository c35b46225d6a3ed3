/*
 * Gives typed access to a LinearLayout-rooted layout with a WebView and a SwipeRefreshLayout:
 * inflate builds it from a fixed layout resource, bind casts the root and resolves both ids in
 * order, failing on the first absent one, and the constructor stores them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class WebRefreshBinding {
    
    /**
     * The root is inflated without a parent and is not attached.
     */
    public static WebRefreshBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static WebRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the root, not the parent. A true
        // attachToParent needs a non-null parent.
        android.view.View root = inflater.inflate(2131624064, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Throws ClassCastException for a non-LinearLayout source. Throws NullPointerException naming
     * the first id not found below it.
     */
    public static WebRefreshBinding bind(android.view.View source) {
        
        int id;
        
        LinearLayout root = (LinearLayout) source;
        
                
        // The WebView is only located here; no page is loaded and no client is set.
        id = 2131427788;
        WebView webView = (WebView) ViewBindings.findChildViewById(source, id);
        if (webView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427768;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(source, id);
        if (refreshLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        return new WebRefreshBinding(
                root,
                
                webView,
                
                refreshLayout
                );
    }
    
    /** Root view binding. */
    private final LinearLayout root;
    
    public final WebView webView;
    public final SwipeRefreshLayout refreshLayout;
    
    private WebRefreshBinding(
            LinearLayout root,
            
            WebView webView,
            
            SwipeRefreshLayout refreshLayout
            ) {
        this.root = root;
        
        this.webView = webView;
        
        this.refreshLayout = refreshLayout;
        
    }
    
    /**
     * Returns the root exactly as bind cast it.
     */
    public LinearLayout getRoot() {
        return root;
    }
    
}
