/*
 * Gives typed access to a layout rooted at a ConstraintLayout that holds one EnhancedImageView and
 * four EnhancedTextView children. inflate builds the tree from a fixed layout resource and
 * delegates to bind. bind casts the root first, then resolves the five child ids in order,
 * stopping at the first one missing. The private constructor keeps the results in final fields
 * that never change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding4 {
    
    /**
     * The root is inflated without a parent, so it has no parent layout parameters and is not
     * attached.
     */
    public static ImageTextBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static ImageTextBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root that bind expects. A
        // true attachToParent with a null parent throws at addView.
        android.view.View root = inflater.inflate(2131624247, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * A source that is not a ConstraintLayout throws ClassCastException before any child lookup.
     * After that, the first absent child throws NullPointerException with its resource name.
     */
    public static ImageTextBinding4 bind(android.view.View source) {
        
        int id;
        
        ConstraintLayout root = (ConstraintLayout) source;
        
                
        // findChildViewById searches the descendants of source, not source itself, so an id
        // matching only the root is reported as missing.
        id = 2131428892;
        EnhancedImageView imageView = (EnhancedImageView) ViewBindings.findChildViewById(source, id);
        if (imageView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428893;
        EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (titleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428894;
        EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (subtitleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428895;
        EnhancedTextView detailText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (detailText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428896;
        EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (footerText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        // Four arguments here share the EnhancedTextView type, so their order must match the
        // constructor exactly. A swap would compile and silently mix up the text views.
        return new ImageTextBinding4(
                root,
                
                imageView,
                
                titleText,
                
                subtitleText,
                
                detailText,
                
                footerText
                );
    }
    
    /** Root view binding. */
    private final ConstraintLayout root;
    
    /**
     * Public and final: each field is assigned once by the constructor and is read directly by
     * callers.
     */
    public final EnhancedImageView imageView;
    public final EnhancedTextView titleText;
    public final EnhancedTextView subtitleText;
    public final EnhancedTextView detailText;
    public final EnhancedTextView footerText;
    
    private ImageTextBinding4(
            ConstraintLayout root,
            
            EnhancedImageView imageView,
            
            EnhancedTextView titleText,
            
            EnhancedTextView subtitleText,
            
            EnhancedTextView detailText,
            
            EnhancedTextView footerText
            ) {
        this.root = root;
        
        this.imageView = imageView;
        
        this.titleText = titleText;
        
        this.subtitleText = subtitleText;
        
        this.detailText = detailText;
        
        this.footerText = footerText;
        
    }
    
    /**
     * Returns the same view that bind received, already cast. This is the view to attach when
     * inflate was called with attachToParent false.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
    
}
