/*
 * Gives typed access to a scrolling layout whose root is a NestedScrollView, holding a
 * LinearLayout, an icon, eight EnhancedTextView children and an included sub-layout. inflate
 * builds the tree from a fixed layout resource and delegates to bind. bind casts the root and
 * resolves each id in turn. Lastly it hands the included view to ImageTextBinding3.bind, so the
 * nested binding is reached through includedContent. Unlike the other binding classes here, there
 * is no one-argument inflate, so callers always pass a parent argument and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding {
    
    /**
     * Passing a null parent with attachToParent false is accepted. attachToParent true with a null
     * parent throws at addView.
     */
    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the call returns the NestedScrollView root, which bind
        // casts, rather than the parent.
        android.view.View root = inflater.inflate(2131624007, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Throws ClassCastException if source is not a NestedScrollView. Throws NullPointerException
     * for the first child id that is absent, after which no later ids are checked.
     */
    public static ScrollFormBinding bind(android.view.View source) {
        
        int id;
        
        // The fully qualified name refers to the same class as the imported NestedScrollView.
        androidx.core.widget.NestedScrollView root = (androidx.core.widget.NestedScrollView) source;
        
                
        // findChildViewById looks only below source, so an id that matches the root alone counts
        // as missing here.
        id = 2131428500;
        EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (titleText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428501;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(source, id);
        if (contentLayout == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428502;
        EnhancedTextView firstText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (firstText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428503;
        EnhancedTextView secondText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (secondText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428504;
        EnhancedTextView thirdText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (thirdText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428505;
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(source, id);
        if (iconImage == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428506;
        EnhancedTextView fourthText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (fourthText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428507;
        EnhancedTextView fifthText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (fifthText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428508;
        EnhancedTextView sixthText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (sixthText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428509;
        EnhancedTextView seventhText = (EnhancedTextView) ViewBindings.findChildViewById(source, id);
        if (seventhText == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        
                
        id = 2131428690;
        // The include is looked up as a plain View because its concrete type comes from the
        // included layout. It is checked for absence before the nested bind runs, so a missing
        // include is reported here by its own resource name.
        View includedView = ViewBindings.findChildViewById(source, id);
        if (includedView == null) throw new NullPointerException(
                    "Missing required view with ID: " + source.getResources().getResourceName(id));
        // Any exception from the nested bind propagates out of this method, and no
        // ScrollFormBinding is built.
        ImageTextBinding3 includedContent = ImageTextBinding3.bind(includedView);
        
        // Eight of these arguments share the EnhancedTextView type. Their order must match the
        // constructor's parameters, or fields will silently point at the wrong views.
        return new ScrollFormBinding(
                root,
                
                titleText,
                
                contentLayout,
                
                firstText,
                
                secondText,
                
                thirdText,
                
                iconImage,
                
                fourthText,
                
                fifthText,
                
                sixthText,
                
                seventhText,
                
                includedContent
                );
    }
    
    /** Root view binding. */
    private final androidx.core.widget.NestedScrollView root;
    
    public final EnhancedTextView titleText;
    public final LinearLayout contentLayout;
    public final EnhancedTextView firstText;
    public final EnhancedTextView secondText;
    public final EnhancedTextView thirdText;
    public final AppCompatImageView iconImage;
    public final EnhancedTextView fourthText;
    public final EnhancedTextView fifthText;
    public final EnhancedTextView sixthText;
    public final EnhancedTextView seventhText;
    /**
     * Holds the nested binding object rather than the included View. The View found under the
     * include id is not kept in any field here.
     */
    public final ImageTextBinding3 includedContent;
    
    /**
     * The constructor is private, so instances come only from bind. It stores arguments without
     * checks.
     */
    private ScrollFormBinding(
            androidx.core.widget.NestedScrollView root,
            
            EnhancedTextView titleText,
            
            LinearLayout contentLayout,
            
            EnhancedTextView firstText,
            
            EnhancedTextView secondText,
            
            EnhancedTextView thirdText,
            
            AppCompatImageView iconImage,
            
            EnhancedTextView fourthText,
            
            EnhancedTextView fifthText,
            
            EnhancedTextView sixthText,
            
            EnhancedTextView seventhText,
            
            ImageTextBinding3 includedContent
            ) {
        this.root = root;
        
        this.titleText = titleText;
        
        this.contentLayout = contentLayout;
        
        this.firstText = firstText;
        
        this.secondText = secondText;
        
        this.thirdText = thirdText;
        
        this.iconImage = iconImage;
        
        this.fourthText = fourthText;
        
        this.fifthText = fifthText;
        
        this.sixthText = sixthText;
        
        this.seventhText = seventhText;
        
        this.includedContent = includedContent;
        
    }
    
    /**
     * Returns the NestedScrollView that bind received; callers attach it when inflate did not.
     */
    public androidx.core.widget.NestedScrollView getRoot() {
        return root;
    }
    
}
