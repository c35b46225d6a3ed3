/*
 * Fetches a list of FAQ categories from a server for the current language and shows them as
 * numbered headers that expand into questions, whose answers open on a second tap. On create, the
 * activity builds its layout, toolbar and list, then starts the request. Each entry in the
 * response becomes a header row in the adapter. Its questions are kept in itemsByCategory under
 * the category name instead of being shown. Tapping a header looks those questions up and inserts
 * them below it or removes them again, while tapping a question only shows or hides its answer
 * panel in that view.
 */
package com.bratalia.pocketdols.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.binding.ItemLabelBinding;
import app.binding.ItemTextBinding;
import app.binding.SimpleItemBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import common.lib.base.RVLinearManager;

import app.ui.recycler.DividerDecoration;

import network.ApiCallback;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ActFAQ extends BaseActivity {

    public final ItemTextBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ItemTextBinding binding) {
        this.binding = binding;
    }

    public ActFAQ() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be stored before any getBinding() call below, since every later step
        // reads the list and root through it.
        setBinding(ItemTextBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        viewInset(getBinding().getRoot());

        ToolbarView tbv = ToolbarView.FACTORY.create(this);
        tbv.setTitle("FAQ");

        layoutManager = new RVLinearManager(this, 0, false, 6, null);
        getBinding().list.setLayoutManager(layoutManager);
        // The adapter is a field created with the activity, so it is attached while still empty;
        // rows appear only once loadFaqs fills it.
        getBinding().list.setAdapter(adapter);

        // A 1dp line, converted to pixels, in light gray, drawn between vertically stacked rows.
        RecyclerView.ItemDecoration decoration = new DividerDecoration(ViewUtils.dpToPx(1.0f), RecyclerView.VERTICAL, Color.parseColor("#eeeeee"));
        getBinding().list.addItemDecoration(decoration);

        // The request is asynchronous, so onCreate returns with an empty list and the rows arrive
        // later through the callback.
        loadFaqs();
    }

    public ItemTextBinding binding;

    private RVLinearManager layoutManager;

    private final FaqAdapter adapter = new FaqAdapter();

    /**
     * Maps a category name to its question rows, which stay out of the adapter until that
     * category's header is expanded. A repeated category name replaces the earlier list, so both
     * headers then open the later list.
     */
    private final HashMap<String, ArrayList<FaqItem>> itemsByCategory = new HashMap<String, ArrayList<FaqItem>>();

    private final void loadFaqs() {
        RetrofitClient ins = RetrofitClient.INSTANCE;
        ApiConfig.NoticeService api = ins.createApi(ApiConfig.NoticeService.class);
        Call<String> call = api.getFaq(LanguageBroadcastReceiver.getLanguage());

        // onBody turns the parsed response into rows, and onSuccess shows the response's msg text
        // in a popup.
        call.enqueue(new ApiCallback(this) {
            @Override
            protected void onBody(JsonObject obj) {
                JsonArray faqs = JsonUtils.instance.getJsonArray(obj, "faqs");
                int count = faqs.size();
                for(int index=0; index<count; index++){
                    JsonObject faq = faqs.get(index).getAsJsonObject();
                    String category = JsonUtils.instance.getString(faq, "category", "");
                    ArrayList<FaqItem> items = new ArrayList<FaqItem>();

                    // The list goes into the map while still empty and is filled below through the
                    // same reference, so the map ends up holding the full contents.
                    itemsByCategory.put(category, items);

                    // Header row of type 0, with the category name also used as its question text
                    // because CategoryHolder prints getQuestion; its answer is null. Numbering
                    // from index+1 makes the first category read "1.".
                    FaqItem category_item = new FaqItem(0, category, category, null);
                    category_item.setNumber(index+1);
                    adapter.addItem(category_item);

                    // begin contents items
                    JsonArray contents = JsonUtils.instance.getJsonArray(faq, "content");
                    int inner_count = contents.size();
                    for(int inner_index=0; inner_index<inner_count; inner_index++){
                        JsonObject content = contents.get(inner_index).getAsJsonObject();
                        // Question rows of type 1 go only into the category list. A missing "q" or
                        // "a" becomes an empty string.
                        items.add(new FaqItem(1, category,
                                JsonUtils.instance.getString(content, "q", ""),
                                JsonUtils.instance.getString(content, "a", "")));
                    }
                    // This runs once per category inside the outer loop, so a response with three
                    // categories notifies the adapter three times.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onSuccess(JsonObject obj){
                ActFAQ.this.showPopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
            }
        });
    }

    /**
     * One row of either kind: type 0 is a category header, and type 1 is a question with its
     * answer. number and expanded are mutable display state set only on headers.
     */
    public static final class FaqItem {
        private int noticeType;

        private String category;

        private String question;

        private String answer;

        static public final FaqItem.Companion companion = new FaqItem.Companion();
        public static final int MAX_DEPTH = 8;

        public FaqItem(int noticeType, String category, String question, String answer) {
            this.noticeType = noticeType;
            this.category = category;
            this.question = question;
            this.answer = answer;
        }

        public final String getAnswer() {
            return this.answer;
        }

        public final String getCategory() {
            return this.category;
        }

        public final  int getType() {
            return this.noticeType;
        }

        public final  String getQuestion() {
            return this.question;
        }

        /**
         * Neither field takes part in equals or hashCode, so an item compares equal to one with
         * the same type and texts whatever its number or expansion.
         */
        private int number;
        private boolean expanded;

        public final int getNumber() {
            return number;
        }

        public final boolean isExpanded() {
            return expanded;
        }

        public final void setNumber(int number) {
            this.number = number;
        }

        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        /**
         * Equality covers type, category, question and answer, with the three strings compared
         * through the null-safe Objects.equals.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof FaqItem)) {
                return false;
            } else {
                FaqItem item = (FaqItem)other;
                if (this.noticeType != item.noticeType) {
                    return false;
                } else if (!Objects.equals(this.category, item.category)) {
                    return false;
                } else if (!Objects.equals(this.question, item.question)) {
                    return false;
                } else {
                    return Objects.equals(this.answer, item.answer);
                }
            }
        }

        @Override
        public  int hashCode() {
            // Uses the same four fields as equals. Question and answer are null-checked because
            // header rows carry a null answer.
            int result = Integer.hashCode(this.noticeType);
            result = result * 31 + this.category.hashCode();
            result = result * 31 + (this.question == null ? 0 : this.question.hashCode());
            result = result * 31 + (this.answer == null ? 0 : this.answer.hashCode());
            return result;
        }

        @Override
        public  String toString() {
            return "FaqItem(noticeType=" + this.noticeType + ", category=" + this.category + ", q=" + this.question + ", a=" + this.answer + ")";
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }

    /**
     * This is an inner class, so it and its holders can reach itemsByCategory and the activity's
     * binding directly.
     */
    public final class FaqAdapter extends ItemListAdapter {
        // 0: category header, 1: question
        @Override
        public int getItemViewType(int position) {
            // The stored row type is used as the view type: 0 for a header and 1 for a question.
            return ((FaqItem)this.getItem(position)).getType();
        }

        @Override
        public void bindItem(JsonViewHolder holder, int position) {
            // The view type chose the holder class in onCreateViewHolder, so this test keeps each
            // cast matched to the holder that was actually created.
            if (this.getItemViewType(position) == 0) {
                CategoryHolder vh = (CategoryHolder)holder;
                FaqItem item = (FaqItem)this.getItem(position);
                vh.bind(item);
            } else {
                QuestionHolder vh = (QuestionHolder)holder;
                FaqItem item = (FaqItem)this.getItem(position);
                vh.bind(item);
            }

        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            JsonViewHolder holder;
            // Only type 0 builds a header holder, and any other value builds a question holder.
            if (viewType == 0) {
                SimpleItemBinding listItemBinding = SimpleItemBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new CategoryHolder(listItemBinding);
            } else {
                ItemLabelBinding listItemBinding = ItemLabelBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new QuestionHolder(listItemBinding);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes the standard RecyclerView bind call into bindItem.
            bindItem((JsonViewHolder)holder, position);
        }


        public final class CategoryHolder extends JsonViewHolder implements OnClickListener {
            private final SimpleItemBinding binding;

            public CategoryHolder(SimpleItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                // Inflating without a parent leaves the root with no layout params, so full width
                // and content height are set here for the row.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));

                // The whole row is the tap target for expanding and collapsing.
                itemView.setOnClickListener((OnClickListener)this);
            }

            @Override
            public void bind2(Object data) {
                this.bind((FaqItem)data);
            }

            /**
             * With number 2 and category "Account", the label reads "2. Account". Because the icon
             * state is read from the item, a recycled view shows the correct expanded state.
             */
            public void bind(FaqItem NoticeItem) {
                super.bind2(NoticeItem);

                binding.labelText.setText(NoticeItem.getNumber() + ". " + NoticeItem.getQuestion());
                binding.iconImage.setSelected(NoticeItem.isExpanded());
            }

            @Override
            public void onClick(View v) {
                // The question list is looked up by the header's category before the expanded flag
                // is toggled on the item itself.
                ArrayList<FaqItem> items = itemsByCategory.get(((FaqItem) getBoundData()).getCategory());

                ((FaqItem) getBoundData()).setExpanded(!((FaqItem) getBoundData()).isExpanded());
                binding.iconImage.setSelected(((FaqItem) getBoundData()).isExpanded());

                if(((FaqItem) getBoundData()).isExpanded()) {
                    // Inserts the questions directly below the header, then scrolls so the header
                    // stays in view.
                    insertItems(getAdapterPosition() + 1, items);
                    ActFAQ.this.getBinding().list.smoothScrollToPosition(getAdapterPosition());
                } else {
                    // Removes the same list starting just below the header, which relies on those
                    // rows still following it directly.
                    removeItems(getAdapterPosition() + 1, items);
                }
            }

        }

        public final class QuestionHolder extends JsonViewHolder implements OnClickListener {
            private final ItemLabelBinding binding;

            public QuestionHolder(ItemLabelBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));

                itemView.setOnClickListener((OnClickListener)this);
            }

            @Override
            public void bind2(Object data) {
                this.bind((FaqItem)data);
            }

            /**
             * Every bind hides the answer panel, so a row that is scrolled off and rebound comes
             * back collapsed; open state lives only in the view.
             */
            public void bind(FaqItem NoticeItem) {
                super.bind2(NoticeItem);

                binding.descriptionText.setText(NoticeItem.getQuestion());
                binding.titleText.setText(NoticeItem.getAnswer());
                binding.contentContainer.setVisibility(View.GONE);
                rotateArrow(binding.contentContainer.getVisibility() == View.VISIBLE);
            }

            @Override
            public void onClick(View v) {
                // Toggles the answer panel between visible and gone on each tap.
                int state = binding.contentContainer.getVisibility();
                if(state == View.VISIBLE)
                    binding.contentContainer.setVisibility(View.GONE);
                else
                    binding.contentContainer.setVisibility(View.VISIBLE);

                rotateArrow(binding.contentContainer.getVisibility() == View.VISIBLE);
            }

            /**
             * Turns the arrow to 270 degrees while the answer is visible and to 90 degrees while
             * it is hidden.
             */
            private void rotateArrow(boolean vertical) {
                if(vertical)
                    binding.iconImage.setRotation(270.0f);
                else
                    binding.iconImage.setRotation(90.0f);
            }

        }
    }
}
