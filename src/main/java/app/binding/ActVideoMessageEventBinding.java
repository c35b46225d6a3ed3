/*
 * Gathers four views of the act_video_message_event layout, either by inflating the layout or,
 * through bind, by wrapping a view that already exists. Both paths end in the private constructor,
 * which resolves each field once by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import com.bratalia.pocketdols.R;
import com.google.android.material.tabs.TabLayout;

/** The views of act_video_message_event that ActVideoMessageEvent reads: help, my requests, the tabs and their pages. */
public final class ActVideoMessageEventBinding {
    private final View rootView;
    public final ImageView btnHelp;
    public final ImageView btnMyStory;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private ActVideoMessageEventBinding(View root) {
        rootView = (View) root;
        btnHelp = root.findViewById(R.id.btn_help);
        btnMyStory = root.findViewById(R.id.btn_my_story);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActVideoMessageEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attach false, so the new view is returned, then appends it as the
     * parent's last child when asked. parent may be null only when attachToParent is false; a
     * non-null parent otherwise only supplies LayoutParams.
     */
    public static ActVideoMessageEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_video_message_event, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActVideoMessageEventBinding(root);
    }

    public static ActVideoMessageEventBinding bind(View root) {
        return new ActVideoMessageEventBinding(root);
    }
}
