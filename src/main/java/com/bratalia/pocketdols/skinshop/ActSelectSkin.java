/*
 * Lists the user's rooms so that a purchased skin can be applied to several rooms at once.
 * onCreate requires a product id extra, and loadRooms fills SkinAdapter from the shop API. Each
 * row's ViewHolder toggles its room JSON in the shared selectedItems list and refreshes the OK
 * footer through updateOkButton. Tapping the footer passes selectedItems to applyThemeQueue, which
 * sends one purchaseRoomSkin request per room and removes each room as it goes. After the last
 * room, it reloads the list.
 */
package com.bratalia.pocketdols.skinshop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig.ShopService;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.binding.ExpandableItemBinding;
import app.binding.ListScreenBinding2;

import app.ui.recycler.DividerDecoration;

import event.EventAction;
import event.SharedBus;

import network.ApiCallback;

import app.support.ToolbarView;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.layout.DialogHelper;
import app.layout.JsonUtils;

import java.util.ArrayList;

public final class ActSelectSkin extends BaseActivity implements View.OnClickListener {
	public static final ActSelectSkin.Companion Companion = new ActSelectSkin.Companion();
	public ListScreenBinding2 binding;
	private SkinAdapter adapter = new SkinAdapter();
	/**
	 * Holds the room JsonObjects the user ticked; applyThemeQueue drains this same list, so it is
	 * empty after a full run.
	 */
	private ArrayList selectedItems = new ArrayList<>();
	/**
	 * Passed as the product argument of every purchaseRoomSkin request sent from this screen.
	 */
	private String productId;

	@Override
	public void onClick(View v) {
		// The footer counts as enabled only while selected, which updateOkButton sets whenever the
		// selection is non-empty.
		if (v == this.getBinding().footerText && this.getBinding().footerText.isSelected()) {
			EnhancedTextView okButton = this.getBinding().footerText;
			// Keeps a quick second tap from starting another pass over the same selectedItems
			// list.
			ViewUtils.disableTemporarily$default(okButton, 0, 1, null);
			this.applyThemeQueue(this.selectedItems);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListScreenBinding2 inflated = ListScreenBinding2.inflate(this.getLayoutInflater());
		this.setBinding(inflated);
		this.setContentView(this.getBinding().getRoot());
		ConstraintLayout root = this.getBinding().getRoot();
		this.viewInset(root);
		// An empty or absent product id ends the activity before any view is wired up; with no
		// intent at all, the check is skipped and productId stays null.
		if (this.getIntent() != null) {
			this.productId = this.getIntent().getStringExtra("EXTRA_PRODUCT_ID_NUMBER");
			if (TextUtils.isEmpty(this.productId)) {
				this.finish();
				return;
			}
		}

		this.getBinding().footerText.setText(2132017225);
		ToolbarView.FACTORY.create(this).setTitleRes(2132018038);
		this.getBinding().recyclerList.setAdapter(this.adapter);
		this.getBinding().recyclerList.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx( 1), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
		// The footer doubles as the empty view, shown through setShowEmptyView when loadRooms gets
		// no rooms.
		this.getBinding().recyclerList.setEmptyView(this.getBinding().footer);
		this.loadRooms();
		this.getBinding().footerText.setOnClickListener(this);
		this.getBinding().emptyText.setText(this.getString(2132018039) + "\n" + this.getString(2132018040));
	}

	private final void loadRooms() {
		ShopService service = (ShopService) RetrofitClient.INSTANCE.createApi(ShopService.class);
		service.getRoomSkinList(LanguageBroadcastReceiver.Companion.getLanguage()).enqueue(new ApiCallback(this) {
			@Override
			protected void onBody(JsonObject obj) {
				ActSelectSkin.SkinAdapter roomAdapter = ActSelectSkin.this.adapter;
				// Cleared first so that a reload after applying skins replaces the rows instead of
				// appending duplicates.
				roomAdapter.clearItems();
				JsonArray rooms = JsonUtils.instance.getJsonArray(obj, "rooms");
				int index = 0;

				for(int size = rooms.size(); index < size; ++index) {
					roomAdapter = ActSelectSkin.this.adapter;
					JsonObject room = rooms.get(index).getAsJsonObject();
					roomAdapter.addItem(room);
				}

				// Decided after the loop, so an empty rooms array shows the empty view.
				ActSelectSkin.this.getBinding().recyclerList.setShowEmptyView(ActSelectSkin.this.adapter.getItemCount() == 0);
				ActSelectSkin.this.adapter.notifyDataSetChanged();
			}

			@Override
			protected void onSuccess(JsonObject obj) {
				// Shows the response's msg field as a toast; an absent field gives an empty toast.
				DialogHelper.instance.showToastMessage(CApp.Companion.getAppContext(), JsonUtils.instance.getString(obj, "msg", ""));
			}
		});
	}

	// Applies the skin to the queued rooms one request after another
	private final void applyThemeQueue(final ArrayList queue) {
		// An empty queue ends the recursion; each callback below calls back into this method, so
		// rooms are sent one at a time rather than in parallel.
		if (!queue.isEmpty()) {
			this.showLoading();
			// The head is removed before the request, so a room is never sent twice, even when its
			// request does not reach onBody.
			Object removed = queue.remove(0);
			final JsonObject room = (JsonObject) removed;
			ShopService service = (ShopService) RetrofitClient.INSTANCE.createApi(ShopService.class);
			service.purchaseRoomSkin(LanguageBroadcastReceiver.Companion.getLanguage(), JsonUtils.instance.getString(room, "room_no", ""), this.productId).enqueue(new ApiCallback(this) {
				@Override
				protected void onSuccess(JsonObject obj) {
					// After the msg popup, the queue still moves on to the next room.
					ActSelectSkin.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
					ActSelectSkin.this.applyThemeQueue(queue);
				}

				@Override
				protected void onBody(JsonObject obj) {
					// Notifies listeners that this room's chat theme changed; a missing room_no
					// sends -99.
					SharedBus.INSTANCE.post(new SharedBus.Event(EventAction.ACTION_CHAT_THEME_CHANGE, JsonUtils.instance.getInt(room, "room_no", -99)));
					// Runs only after the last room: the list is reloaded and one success message
					// is shown, so three rooms give one message, not three.
					if (queue.isEmpty()) {
						ActSelectSkin.this.loadRooms();
						ActSelectSkin.this.showMessageRes(2132018041, "success_popup");
					}

					// Returns at once when the queue is already empty.
					ActSelectSkin.this.applyThemeQueue(queue);
				}

				// Retries the first attempts, then skips to the next room
				@Override
				protected boolean shouldRetry(int attempt, Throwable t) {
					// Attempts below 3 return false; from attempt 3 on, the queue advances to the
					// next room and true is returned.
					if (attempt < 3) {
						return false;
					} else {
						ActSelectSkin.this.applyThemeQueue(queue);
						return true;
					}
				}
			});
		}

	}

	public final ListScreenBinding2 getBinding() {
		return binding;
	}

	public final ArrayList getSelectedItems() {
		return selectedItems;
	}

	public final void setBinding(ListScreenBinding2 binding) {
		this.binding = binding;
	}

	/**
	 * The second label needs at least two selected rooms; for example, one selected room with
	 * selected true still gets the first label.
	 */
	public final void updateOkButton(boolean selected) {
		this.getBinding().footerText.setSelected(selected);
		this.getBinding().footerText.setText(selected && this.selectedItems.size() > 1 ? 2132017226 : 2132017225);
	}

	public final class SkinAdapter extends ItemListAdapter {
		public final class ViewHolder extends JsonViewHolder implements View.OnClickListener {
			private final ExpandableItemBinding binding;
			private ActSelectSkin.SkinAdapter adapter;

			public ViewHolder(ExpandableItemBinding binding, ActSelectSkin.SkinAdapter adapter) {
				super(binding.getRoot());
				this.binding = binding;
				// The row is inflated without a parent, so MATCH_PARENT (-1) width and
				// WRAP_CONTENT (-2) height are set here.
				this.binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
				this.adapter = adapter;
				this.itemView.setOnClickListener(this);
				// Lets the artist name shrink uniformly to fit the title's bounds.
				TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.titleText, 1);
			}

			/**
			 * Both branches set icon, background and title colour, so a recycled row never keeps
			 * the look of its previous item.
			 */
			private void setSelectedState(boolean selected) {
				this.binding.closeIcon.setSelected(selected);
				if (selected) {
					this.binding.contentLayout.setBackgroundResource(2131231080);
					this.binding.titleText.setTextColor(-1);
				} else {
					this.binding.contentLayout.setBackgroundColor(-1);
					this.binding.titleText.setTextColor(Color.parseColor("#000000"));
				}

			}

			@Override
			public void bind(Object o) {
				bindItem((JsonObject) o);
			}

			public void bindItem(JsonObject item) {
				// super.bind runs first; onClick later reads this same item back through
				// getBoundData.
				super.bind(item);
				this.binding.divider.setVisibility(View.GONE);
				this.binding.titleText.setText(JsonUtils.instance.getString(item, "artist_name", ""));
				final String productName = JsonUtils.instance.getString(item, "product_name", "");
				// Visibility is set in both branches because holders are reused for other rooms.
				if (TextUtils.isEmpty(productName)) {
					this.binding.messageText.setVisibility(View.GONE);
				} else {
					this.binding.messageText.setVisibility(View.VISIBLE);
					this.binding.messageText.setText(productName);
				}

				final String imageUrl = JsonUtils.instance.getString(item, "artist_img", "");
				((RequestBuilder) ((RequestBuilder) ActSelectSkin.this.getOrCreateRequestManager().load(imageUrl).circleCrop()).error(2131231392))
						.into(this.binding.closeIcon);

				this.binding.titleText.setText(JsonUtils.instance.getString(item, "artist_name", ""));
				// Selection is restored from selectedItems because holders are recycled; Gson's
				// JsonObject compares by content, so equal room objects from a reload still match.
				this.setSelectedState(ActSelectSkin.this.getSelectedItems().contains(item));
			}

			@Override
			public void onClick(View v) {
				// Toggles the bound room's membership in selectedItems, then redraws this row and
				// the footer.
				boolean wasSelected = ActSelectSkin.this.getSelectedItems().contains(this.getBoundData());
				boolean selected = true;
				if (wasSelected) {
					ActSelectSkin activity = ActSelectSkin.this;
					Object item = this.getBoundData();
					activity.getSelectedItems().remove(item);
					selected = false;
				} else {
					ActSelectSkin.this.getSelectedItems().add(this.getBoundData());
				}

				this.setSelectedState(selected);
				ActSelectSkin.this.updateOkButton(!ActSelectSkin.this.getSelectedItems().isEmpty());
			}
		}

		@Override
		public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, which is why the ViewHolder sets its layout params
			// itself.
			ExpandableItemBinding itemBinding = ExpandableItemBinding.inflate(LayoutInflater.from(parent.getContext()));
			return new ViewHolder(itemBinding, this);
		}
	}

	public static final class Companion {
		private Companion() {
		}
	}
}
