/*
 * Gives typed access to a form-style layout rooted at a LinearLayout that contains text, edit,
 * image, constraint-layout, swipe-refresh and RVBase views. inflate builds the tree from a fixed
 * layout resource and hands its root to bind. bind resolves fifteen child ids in a fixed order,
 * throws on the first absent one, and casts the root between the third and fourth lookups. It then
 * passes that root to the constructor twice: once as the root and once as body. Every field is
 * final and set only in the private constructor, so a binding is fixed once bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class FormRecyclerBinding {
    
    /**
     * With no parent, the root receives no parent-derived layout parameters and stays detached.
     */
    public static FormRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static FormRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, not the parent, which is
        // what bind needs. Attaching happens separately, and it needs a non-null parent whenever
        // attachToParent is true.
        android.view.View root = inflater.inflate(2131624241, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * The root cast comes after the first three lookups. For example, a source that is not a
     * LinearLayout and also lacks the title view fails with NullPointerException, not
     * ClassCastException.
     */
    public static FormRecyclerBinding bind(android.view.View source) {
        
        int id;
        
                
        // Lookups stop at the first missing id. If titleText is absent, none of the other fourteen
        // ids are checked, and the message names only that resource.
        id = 2131427500;
        EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (titleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427501;
        EnhancedEditText inputText = (EnhancedEditText) ViewBindings.findChildViewById(source, id);
        if (inputText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427502;
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(source, id);
        if (headerLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        // The root is cast here rather than first, and this single cast result feeds both the root
        // and body constructor parameters.
        LinearLayout body = (LinearLayout) source;
        
                
        id = 2131427504;
        // divider is kept as a plain View with no cast, so a view of any type under this id is
        // accepted.
        View divider = ViewBindings.findChildViewById(source, id);
        if (divider == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427505;
        AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (leadingIcon == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427506;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(source, id);
        if (refreshLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427507;
        // Each cast is unchecked before it runs, so a view of another class under an id throws
        // ClassCastException instead of the NullPointerException used for absent views.
        RVBase recyclerList = (RVBase) ViewBindings.findChildViewById(source, id);
        if (recyclerList == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427508;
        EnhancedImageView bannerImage = (EnhancedImageView) ViewBindings.findChildViewById(source, id);
        if (bannerImage == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427509;
        EnhancedTextView labelOne = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (labelOne == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427510;
        EnhancedTextView labelTwo = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (labelTwo == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131427511;
        AppCompatImageView actionIconOne = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (actionIconOne == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428734;
        AppCompatImageView actionIconTwo = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (actionIconTwo == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428735;
        EnhancedTextView captionOne = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (captionOne == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428736;
        EnhancedTextView captionTwo = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (captionTwo == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428737;
        ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(source, id);
        if (footerLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
        // Arguments must follow the constructor's parameter order exactly. Several neighbouring
        // parameters share a type, such as the EnhancedTextView labels and captions, so swapping
        // two of them would still compile and bind the wrong views.
        return new FormRecyclerBinding(
                body,
                
                titleText,
                
                inputText,
                
                headerLayout,
                
                body,
                
                divider,
                
                leadingIcon,
                
                refreshLayout,
                
                recyclerList,
                
                bannerImage,
                
                labelOne,
                
                labelTwo,
                
                actionIconOne,
                
                actionIconTwo,
                
                captionOne,
                
                captionTwo,
                
                footerLayout
                );
    }
    
    /** Root view binding (cast to this body `LinearLayout`). */
    private final LinearLayout root;
    
    /**
     * These public final fields are written once in the constructor, and callers read them
     * directly with no getters.
     */
    public final EnhancedTextView titleText;
    public final EnhancedEditText inputText;
    public final ConstraintLayout headerLayout;
    /** The same view as the root. */
    public final LinearLayout body;
    public final View divider;
    public final AppCompatImageView leadingIcon;
    public final SwipeRefreshLayout refreshLayout;
    public final RVBase recyclerList;
    public final EnhancedImageView bannerImage;
    public final EnhancedTextView labelOne;
    public final EnhancedTextView labelTwo;
    public final AppCompatImageView actionIconOne;
    public final AppCompatImageView actionIconTwo;
    public final EnhancedTextView captionOne;
    public final EnhancedTextView captionTwo;
    public final ConstraintLayout footerLayout;
    
    /**
     * The constructor is private, so instances come only from bind. It performs no checks and
     * stores each argument as given.
     */
    private FormRecyclerBinding(
            LinearLayout root,
            
            EnhancedTextView titleText,
            
            EnhancedEditText inputText,
            
            ConstraintLayout headerLayout,
            
            LinearLayout body,
            
            View divider,
            
            AppCompatImageView leadingIcon,
            
            SwipeRefreshLayout refreshLayout,
            
            RVBase recyclerList,
            
            EnhancedImageView bannerImage,
            
            EnhancedTextView labelOne,
            
            EnhancedTextView labelTwo,
            
            AppCompatImageView actionIconOne,
            
            AppCompatImageView actionIconTwo,
            
            EnhancedTextView captionOne,
            
            EnhancedTextView captionTwo,
            
            ConstraintLayout footerLayout
            ) {
        this.root = root;
        
        this.titleText = titleText;
        
        this.inputText = inputText;
        
        this.headerLayout = headerLayout;
        
        this.body = body;
        
        this.divider = divider;
        
        this.leadingIcon = leadingIcon;
        
        this.refreshLayout = refreshLayout;
        
        this.recyclerList = recyclerList;
        
        this.bannerImage = bannerImage;
        
        this.labelOne = labelOne;
        
        this.labelTwo = labelTwo;
        
        this.actionIconOne = actionIconOne;
        
        this.actionIconTwo = actionIconTwo;
        
        this.captionOne = captionOne;
        
        this.captionTwo = captionTwo;
        
        this.footerLayout = footerLayout;
        
    }
    
    /** Root view binding (cast to this body `LinearLayout`). */
    public LinearLayout getRoot() {
        return root;
    }
    
}
