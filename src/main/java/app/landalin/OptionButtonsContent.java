/*
 * Bundles every argument of one composable call, including its change and default flags, so the
 * call can be replayed later. invoke takes a composer and a force value and forwards them, after
 * all stored fields in constructor order, to VideoMenuScreens.optionButtonsContent, returning its
 * result.
 */
package app.landalin;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionButtonsContent implements Function2 {
	public final String title;
	public final String subtitle;
	public final String description;
	public final ArrayList items;
	public final String label;
	public final int position;
	public final boolean selected;
	public final String caption;
	public final boolean enabled;
	public final long timestamp;
	public final Function0 onClick;
	public final Function0 onDismiss;
	public final Modifier modifier;
	/**
	 * changed and defaults are bit flags handed back unchanged on each replay; no field is ever
	 * reassigned, so every replay sees the arguments exactly as constructed.
	 */
	public final int changed;
	public final int defaults;

	public OptionButtonsContent(String title, String subtitle, String description, ArrayList items, String label, int position,
			boolean selected, String caption, boolean enabled, long timestamp, Function0 onClick, Function0 onDismiss,
			Modifier modifier, int changed, int defaults) {
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.items = items;
		this.label = label;
		this.position = position;
		this.selected = selected;
		this.caption = caption;
		this.enabled = enabled;
		this.timestamp = timestamp;
		this.onClick = onClick;
		this.onDismiss = onDismiss;
		this.modifier = modifier;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object force) {
		return VideoMenuScreens.optionButtonsContent(this.title, this.subtitle, this.description, this.items, this.label,
				this.position, this.selected, this.caption, this.enabled, this.timestamp, this.onClick, this.onDismiss,
				this.modifier, this.changed, this.defaults, (Composer) composer, (Integer) force);
	}
}
