/*
 * Gives typed access to a layout rooted at a ConstraintLayout holding close and menu icons, a logo
 * ImageView, title, subtitle and counter texts, a FrameLayout and a ViewPager2. inflate inflates a
 * fixed layout resource and passes its root to bind. bind casts the root, then resolves nine child
 * ids in a fixed order, stopping at the first one absent. The private constructor keeps each
 * result in a final field. Nothing here configures the pager or any other view; callers do that
 * through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class PagerHeaderBinding {
    
    /**
     * With no parent, no layout parameters come from a container and the root stays detached.
     */
    public static PagerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static PagerHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root rather than the
        // parent. Attaching is done by hand and needs a non-null parent.
        android.view.View root = inflater.inflate(2131624009, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * A non-ConstraintLayout source throws ClassCastException at once. Otherwise the first absent
     * id throws NullPointerException, and later ids go unchecked.
     */
    public static PagerHeaderBinding bind(android.view.View source) {
        
        int id;
        
        ConstraintLayout root = (ConstraintLayout) source;
        
                
        // The id variable is reassigned before each lookup so that the failure message resolves
        // the id that actually failed.
        id = 2131427828;
        AppCompatImageView closeImage = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (closeImage == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429010;
        // This ConstraintLayout is searched for beneath the root and is a different view from the
        // root cast above, because the search never matches source itself.
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(source, id);
        if (headerLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429013;
        // logoImage is cast only to the platform ImageView, so any ImageView subclass under this
        // id is accepted. By contrast, closeImage and menuImage must be AppCompatImageView.
        ImageView logoImage = (ImageView) ViewBindings.findChildViewById(source, id);
        if (logoImage == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429014;
        AppCompatImageView menuImage = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (menuImage == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429015;
        EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (titleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429016;
        EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (subtitleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429017;
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(source, id);
        if (frameContainer == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429018;
        EnhancedTextView counterText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (counterText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429031;
        // The pager is only located here. No adapter is set, so it has no pages until a caller
        // supplies one.
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(source, id);
        if (viewPager == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        // Argument order must match the constructor's parameter list. titleText, subtitleText and
        // counterText share a type, and swapping them would compile unnoticed.
        return new PagerHeaderBinding(
                root,
                
                closeImage,
                
                headerLayout,
                
                logoImage,
                
                menuImage,
                
                titleText,
                
                subtitleText,
                
                frameContainer,
                
                counterText,
                
                viewPager
                );
    }
    
    /** Root view binding. */
    private final ConstraintLayout root;
    
    /**
     * Each public field is final and is assigned exactly once in the private constructor.
     */
    public final AppCompatImageView closeImage;
    public final ConstraintLayout headerLayout;
    public final ImageView logoImage;
    public final AppCompatImageView menuImage;
    public final EnhancedTextView titleText;
    public final EnhancedTextView subtitleText;
    public final FrameLayout frameContainer;
    public final EnhancedTextView counterText;
    public final ViewPager2 viewPager;
    
    private PagerHeaderBinding(
            ConstraintLayout root,
            
            AppCompatImageView closeImage,
            
            ConstraintLayout headerLayout,
            
            ImageView logoImage,
            
            AppCompatImageView menuImage,
            
            EnhancedTextView titleText,
            
            EnhancedTextView subtitleText,
            
            FrameLayout frameContainer,
            
            EnhancedTextView counterText,
            
            ViewPager2 viewPager
            ) {
        this.root = root;
        
        this.closeImage = closeImage;
        
        this.headerLayout = headerLayout;
        
        this.logoImage = logoImage;
        
        this.menuImage = menuImage;
        
        this.titleText = titleText;
        
        this.subtitleText = subtitleText;
        
        this.frameContainer = frameContainer;
        
        this.counterText = counterText;
        
        this.viewPager = viewPager;
        
    }
    
    /**
     * Returns the root exactly as bind cast it. Callers attach this view themselves when inflate
     * ran with attachToParent false.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
    
}
