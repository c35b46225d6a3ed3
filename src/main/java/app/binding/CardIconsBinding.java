/*
 * Gives typed access to a card layout whose root is a MaterialCardView holding three
 * AppCompatImageView children. The inflate overloads build the view tree from a fixed layout
 * resource and pass its root to bind. bind casts the root, looks up each child by id, and fails
 * fast on the first one that is absent. The private constructor only stores what bind found, and
 * every reference is final, so a binding never changes after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class CardIconsBinding {
    
    /**
     * With no parent, the root gets no parent-derived layout parameters and is never attached
     * anywhere.
     */
    public static CardIconsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static CardIconsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root.
        // attachToRoot stays false so the call returns the layout root itself rather than the
        // parent, and attaching is done by hand below. If attachToParent is true, parent must be
        // non-null or addView throws.
        android.view.View root = inflater.inflate(2131624066, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Throws ClassCastException if source is not a MaterialCardView. Throws NullPointerException
     * naming the resource of the first child id not found, and later ids are never checked once
     * one fails.
     */
    public static CardIconsBinding bind(android.view.View source) {
        
        int id;
        
        MaterialCardView root = (MaterialCardView) source;
        
                
        // The id is kept in a variable so that the error message resolves the same value to its
        // resource name.
        id = 2131427438;
        AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (firstIcon == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427439;
        AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (secondIcon == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427440;
        AppCompatImageView thirdIcon = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (thirdIcon == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        return new CardIconsBinding(
                root,
                
                firstIcon,
                
                secondIcon,
                
                thirdIcon
                );
    }
    
    /** Root view binding (cast to this body `MaterialCardView`). */
    private final MaterialCardView root;
    
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final AppCompatImageView thirdIcon;
    
    private CardIconsBinding(
            MaterialCardView root,
            
            AppCompatImageView firstIcon,
            
            AppCompatImageView secondIcon,
            
            AppCompatImageView thirdIcon
            ) {
        this.root = root;
        
        this.firstIcon = firstIcon;
        
        this.secondIcon = secondIcon;
        
        this.thirdIcon = thirdIcon;
        
    }
    
    /** Root view binding (cast to this body `MaterialCardView`). */
    public MaterialCardView getRoot() {
        return root;
    }
    
}
