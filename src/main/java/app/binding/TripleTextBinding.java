/*
 * Gives typed access to a ConstraintLayout-rooted layout with three EnhancedTextView children.
 * inflate builds it from a fixed layout resource, bind casts the root and resolves the three ids
 * in order, failing on the first absent one, and the private constructor stores the results in
 * final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class TripleTextBinding {
    
    /**
     * The root is inflated without a parent, so it has no parent layout parameters and is not
     * attached.
     */
    public static TripleTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static TripleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the root that bind casts. Attaching
        // by hand needs a non-null parent.
        android.view.View root = inflater.inflate(2131624248, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Throws ClassCastException for a non-ConstraintLayout source before any lookup. Otherwise
     * throws NullPointerException naming the first missing child id.
     */
    public static TripleTextBinding bind(android.view.View source) {
        
        int id;
        
        ConstraintLayout root = (ConstraintLayout) source;
        
                
        id = 2131428897;
        EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (firstText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428898;
        EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (secondText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428899;
        EnhancedTextView thirdText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (thirdText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        // All three text views share a type, so this order must mirror the constructor's
        // parameters or the fields will be swapped without a compile error.
        return new TripleTextBinding(
                root,
                
                firstText,
                
                secondText,
                
                thirdText
                );
    }
    
    /** Root view binding. */
    private final ConstraintLayout root;
    
    public final EnhancedTextView firstText;
    public final EnhancedTextView secondText;
    public final EnhancedTextView thirdText;
    
    private TripleTextBinding(
            ConstraintLayout root,
            
            EnhancedTextView firstText,
            
            EnhancedTextView secondText,
            
            EnhancedTextView thirdText
            ) {
        this.root = root;
        
        this.firstText = firstText;
        
        this.secondText = secondText;
        
        this.thirdText = thirdText;
        
    }
    
    /**
     * Returns the root as cast in bind, ready to attach when inflate did not attach it.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
    
}
