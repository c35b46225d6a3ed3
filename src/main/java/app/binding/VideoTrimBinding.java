/*
 * Gives typed access to a layout rooted at a ConstraintLayout holding an included sub-layout bound
 * through ItemHeaderBinding, plus an EnhancedTextView, an AppCompatImageView, a
 * VideoTrimmerSeekbar and a PlayerView. inflate builds the tree from a fixed layout resource and
 * delegates to bind. bind casts the root, binds the include first, then resolves the remaining ids
 * in order, stopping at the first absent one. No player or listener is wired here; callers do that
 * through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.videotrim.VideoTrimmerSeekbar;

import androidx.viewbinding.ViewBindings;

public final class VideoTrimBinding {
    
    /**
     * With no parent, the root is inflated detached and without parent layout parameters.
     */
    public static VideoTrimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static VideoTrimBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root for bind. A true
        // attachToParent requires a non-null parent for addView.
        android.view.View root = inflater.inflate(2131624008, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * A source that is not a ConstraintLayout throws ClassCastException before any lookup.
     */
    public static VideoTrimBinding bind(android.view.View source) {
        
        int id;
        
        ConstraintLayout root = (ConstraintLayout) source;
        
                
        id = 2131427811;
        // The include is found as a plain View and checked for absence before it is bound, so a
        // missing include is named here by its resource id.
        View itemHeaderView = ViewBindings.findChildViewById(source, id);
        if (itemHeaderView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        // Any exception from the nested bind propagates out, and the later ids are never looked
        // up.
        ItemHeaderBinding controls = ItemHeaderBinding.bind(itemHeaderView);
        
                
        id = 2131429004;
        EnhancedTextView videoEditSubmit = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (videoEditSubmit == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429005;
        AppCompatImageView videoPlayerPlayBtn = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (videoPlayerPlayBtn == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429006;
        // The custom seekbar is cast like the platform views, so a view of another class under
        // this id throws ClassCastException.
        VideoTrimmerSeekbar videoPlayerThumbSeekbar = (VideoTrimmerSeekbar) ViewBindings.findChildViewById(source, id);
        if (videoPlayerThumbSeekbar == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131429007;
        // The PlayerView is only located here. No player is attached to it, so it shows nothing
        // until a caller sets one.
        PlayerView videoPlayerView = (PlayerView) ViewBindings.findChildViewById(source, id);
        if (videoPlayerView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        return new VideoTrimBinding(
                root,
                
                controls,
                
                videoEditSubmit,
                
                videoPlayerPlayBtn,
                
                videoPlayerThumbSeekbar,
                
                videoPlayerView
                );
    }
    
    /** Root view binding. */
    private final ConstraintLayout root;
    
    /**
     * Holds the nested binding object, not the included View itself.
     */
    public final ItemHeaderBinding controls;
    public final EnhancedTextView videoEditSubmit;
    public final AppCompatImageView videoPlayerPlayBtn;
    public final VideoTrimmerSeekbar videoPlayerThumbSeekbar;
    public final PlayerView videoPlayerView;
    
    private VideoTrimBinding(
            ConstraintLayout root,
            
            ItemHeaderBinding controls,
            
            EnhancedTextView videoEditSubmit,
            
            AppCompatImageView videoPlayerPlayBtn,
            
            VideoTrimmerSeekbar videoPlayerThumbSeekbar,
            
            PlayerView videoPlayerView
            ) {
        this.root = root;
        
        this.controls = controls;
        
        this.videoEditSubmit = videoEditSubmit;
        
        this.videoPlayerPlayBtn = videoPlayerPlayBtn;
        
        this.videoPlayerThumbSeekbar = videoPlayerThumbSeekbar;
        
        this.videoPlayerView = videoPlayerView;
        
    }
    
    /**
     * Returns the ConstraintLayout that bind received, for callers to attach when inflate did not.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
    
}
