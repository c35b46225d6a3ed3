/*
 * Wraps an activity's title bar. It looks up the icon and title views by id once, makes the icon
 * close the activity, and offers chainable setters for the title. Instances come from
 * FACTORY.create or getInstance, and each call builds a new wrapper. Either view may be null when
 * the activity's layout lacks it. In that case the getters return null and the setters skip the
 * view.
 */
package app.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kds.just.enhancedview.view.EnhancedTextView;

import app.ui.recycler.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ToolbarView {
    private ImageView icon;
    private EnhancedTextView title;
    private final BaseActivity activity;
    public static final Factory FACTORY = new Factory(null);
    public static final int $stable = 8;

    public final ImageView getIcon() {
        return this.icon;
    }

    public final EnhancedTextView getTitle() {
        return this.title;
    }

    /**
     * Private, so instances come only through FACTORY.create. The tap listener that closes the
     * activity is attached only when the icon view exists.
     */
    private ToolbarView(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.icon = (ImageView) baseActivity.findViewById(2131427383);
        this.title = (EnhancedTextView) baseActivity.findViewById(2131427384);
        ImageView imageView = this.icon;
        if (imageView != null) {
            imageView.setOnClickListener(view -> _init_$lambda$0(this, view));
        }
    }

    /**
     * When the title view is missing, the text is dropped but this is still returned so calls can
     * chain.
     */
    public final ToolbarView setTitle(String str) {
        TextView textView = this.title;
        if (textView != null) {
            textView.setText(str);
        }
        return this;
    }

    /**
     * Resolves the string through the hosting activity's resources.
     */
    public final ToolbarView setTitleRes(int i) {
        String string = this.activity.getString(i);
        return setTitle(string);
    }

    /** The older screens' title-bar helper names (ActPurchase's `DeepLinkTracker`): `getInstance(act).track(res)`. */
    public static ToolbarView getInstance(BaseActivity baseActivity) {
        return FACTORY.create(baseActivity);
    }

    /**
     * Same as setTitleRes.
     */
    public final ToolbarView track(int i) {
        return setTitleRes(i);
    }

    // Closes the hosting activity when the toolbar icon is tapped.
    private static final void _init_$lambda$0(ToolbarView toolbarView, View view) {
        toolbarView.activity.finish();
    }

    public ToolbarView(BaseActivity baseActivity, DefaultConstructorMarker defaultConstructorMarker) {
        this(baseActivity);
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ToolbarView create(BaseActivity baseActivity) {
            // Each call builds a new wrapper that looks the views up again.
            return new ToolbarView(baseActivity, null);
        }
    }
}
