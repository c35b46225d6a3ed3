package holder;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.R;

import app.binding.ProgressCardBinding;
import app.layout.JsonUtils;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

/**
 * One row of a vote's best list: rank, keyword, vote count, percent, image and a bar that fills
 * up to the item's percent. A tap hands the bound item to the listener.
 */
public final class BestVoteViewHolder extends JsonViewHolder {
    private final BaseActivity activity;
    private final ProgressCardBinding binding;
    /** The vote this row belongs to, as it was when the row was made. */
    private final JsonObject voteData;
    private long progressDuration;
    private ItemActionListener listener;

    public BestVoteViewHolder(int color, BaseActivity activity, ProgressCardBinding binding, JsonObject voteData) {
        super(binding.getRoot());
        this.activity = activity;
        this.binding = binding;
        this.voteData = voteData;
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EAEAEA"));
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        // The bar's level scales the fill from the start edge; its height stays full.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, new ColorDrawable(Color.TRANSPARENT), new ScaleDrawable(fill, Gravity.START, 1, -1)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        binding.progressBar.setProgressDrawable(layers);

        this.itemView.setOnClickListener(v -> {
            if (listener != null && getBoundData() != null) {
                listener.onItemAction(v, getBindingAdapterPosition(), getBoundData());
            }
        });
    }

    public void setProgressDuration(long duration) {
        this.progressDuration = duration;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind2(Object data) {
        super.bind2(data);
        JsonObject item = (JsonObject) data;
        // The rank is one-based.
        binding.labelText.setText(String.valueOf(getBindingAdapterPosition() + 1));
        binding.titleText.setText(JsonUtils.instance.getString(item, "keyword", ""));
        binding.countText.setText(String.format(activity.getString(R.string.count_result), ViewUtils.formatNumber(JsonUtils.instance.getInt(item, "cnt", 0))));
        int percent = JsonUtils.instance.getInt(item, "percent", 0);
        binding.valueText.setText(ViewUtils.formatNumber(percent) + "%");
        activity.glide().load(JsonUtils.instance.getString(item, "img", "")).into(binding.iconImage);

        // Replays the fill from empty up to the item's percent.
        binding.progressBar.setProgress(percent);
        ObjectAnimator fill = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, percent);
        fill.setDuration(progressDuration);
        fill.start();
    }
}
