/*
 * Shows the video-message event's about section inside a list row: each bind fetches the event
 * info, fills a looping pager of sample videos and a horizontal row of group tiles, and writes the
 * event period. The response body is kept as a string so the request button can hand it to the
 * group-choice dialog. Tapping an open group shows the rank dialog, preceded once by a help dialog
 * gated by a stored flag. The two inner adapters use the holder's views and activity directly, and
 * the video adapter sets slideDistance, which the page transformer reads to pull neighbouring
 * samples into view.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import app.ui.recycler.DividerDecoration;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.api.ApiConfig;
import app.ui.recycler.BaseActivity;
import app.support.PrefStore;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

import app.layout.DialogHelper;
import app.layout.DateFormats;
import app.layout.JsonUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class EventVMAboutHolder extends BaseHolder<String> implements View.OnClickListener {

  @BindView(R.id.holder_about_msg)
  EnhancedTextView holder_about_msg;

  @BindView(R.id.holder_event_about_video_vp)
  ViewPager2 holder_event_about_video_vp;

  @BindView(R.id.holder_event_about_video_vp_indicator)
  CircleIndicator holder_event_about_video_vp_indicator;

  @BindView(R.id.holder_event_about_group_rv)
  RecyclerView holder_event_about_group_rv;

  @BindView(R.id.holder_event_about_request_msg)
  EnhancedTextView holder_event_about_request_msg;

  @BindView(R.id.holder_event_about_request_btn)
  EnhancedTextView holder_event_about_request_btn;

  @BindView(R.id.holder_event_about_period)
  EnhancedTextView holder_event_about_period;

  /**
   * Last "start ~ end" text built from the first group; empty until a response with groups
   * arrives.
   */
  private String periodText = "";
  private BaseActivity activity;
  private VideoListAdapter videoAdapter;
  private GroupListAdapter groupAdapter;
  /**
   * Raw JSON of the latest event response, passed to the group dialog; null until the first body
   * is received.
   */
  private String responseJson = null;
  /**
   * Created on the first tap of an open group and reused afterwards, with only its JSON replaced.
   */
  DlgSlideUpVMRank rankDialog;

  /**
   * Horizontal pull applied to off-centre pages, in pixels; it stays 0 until the video adapter
   * creates its first item view, so pages do not shift before then.
   */
  private int slideDistance = 0;

  public EventVMAboutHolder(View v, int view_type, BaseActivity activity) {
    super(v);
    ButterKnife.bind(this, v);
    this.activity = activity;

    videoAdapter = new VideoListAdapter();
    holder_event_about_video_vp.setAdapter(videoAdapter);
    // Keeping up to five pages laid out on each side means neighbouring samples exist to be drawn
    // beside the current page.
    holder_event_about_video_vp.setOffscreenPageLimit(5);
    holder_event_about_video_vp.setPageTransformer(new MarginPageTransformer(ViewUtils.dpToPx(100.0F)));
    // Shifts neighbouring pages so that they peek in beside the current one
    holder_event_about_video_vp.setPageTransformer(new ViewPager2.PageTransformer() {
      @Override
      public void transformPage(@NonNull View view, float position) {
        // position is 0 for the centred page and 1 for the one to its right; with slideDistance
        // 420, position 1 gives -420, pulling that page 420 px left, and position -1 gives +420.
        float transX = -(slideDistance) * position;

        if (position < -1) {
          view.setTranslationX(-transX);
        } else if (position <= 1) {
          view.setTranslationX(transX);
        } else {
          view.setTranslationX(transX);
        }

      }
    });

    // The indicator follows the pager's page changes and animates its dot by sliding.
    holder_event_about_video_vp_indicator.setWithViewPager2(holder_event_about_video_vp);
    holder_event_about_video_vp_indicator.setAnimationMode(CircleIndicator.AnimationMode.SLIDE);

    RVLinearManager layoutManager = new RVLinearManager(v.getContext(), RecyclerView.HORIZONTAL, false);

    holder_event_about_group_rv.setLayoutManager(layoutManager);
    holder_event_about_group_rv.setHasFixedSize(true);

    groupAdapter = new GroupListAdapter();
    holder_event_about_group_rv.setAdapter(groupAdapter);
    // Leaves a 16 dp gap between group tiles.
    holder_event_about_group_rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(16.0F), 0));
    holder_event_about_request_btn.setOnClickListener(this);
  }

  /**
   * Requests event info for the language from LanguageBroadcastReceiver and, when a body arrives,
   * rebuilds both lists and the period text from it.
   */
  private void loadEventInfo() {
    RetrofitClient.create(ApiConfig.EventApi.class)
      .getEventInfo(LanguageBroadcastReceiver.getLanguage())
      .enqueue(new ApiCallback(activity) {
        @Override
        protected void onSuccess(JsonObject response) {
          // Shows the response's msg text, or an empty one when msg is absent, in the activity's
          // network popup.
          String msg = JsonUtils.getString(response, "msg", "");
          activity.showMessage(msg, "network_popup");
        }

        @Override
        protected void onBody(JsonObject body) {
          responseJson = body.toString();
          // Count taken before clearing, compared below so the pager only jumps when the sample
          // count changed.
          int old_size = videoAdapter.getItemCount();
          videoAdapter.clear();
          groupAdapter.clear();

          videoAdapter.addItems(JsonUtils.getStringList(body, "samples"));
          videoAdapter.notifyDataSetChanged();

          // With an unchanged count, as on a reload of the same samples, the current page is kept.
          if (old_size != videoAdapter.getItemCount()) {
            // Start in the middle of the looping pager, on the first sample
            int index = ((Integer.MAX_VALUE / videoAdapter.getRealCount()) / 2) * videoAdapter.getRealCount();
            holder_event_about_video_vp.setCurrentItem(index);
          }

          // Open groups (use_yn yes) are added in response order, and closed ones are held back
          // and appended after them, so open groups come first.
          ArrayList<JsonObject> jsonGroups = JsonUtils.getStringList(body, "groups");
          ArrayList<JsonObject> readyGroups = new ArrayList<>();

          for (JsonObject group : jsonGroups) {
            if (JsonUtils.getYesNoBoolean(group, "use_yn", false)) {
              groupAdapter.add(group);
            } else {
              readyGroups.add(group);
            }
          }

          groupAdapter.addItems(readyGroups);
          groupAdapter.notifyDataSetChanged();

          if (groupAdapter.getItemCount() > 0) {
            holder_event_about_group_rv.setVisibility(View.VISIBLE);
            holder_event_about_request_msg.setVisibility(View.VISIBLE);

            // Index 0 is an open group whenever one exists; if all are closed, the period comes
            // from the first closed group.
            JsonObject groupItem = groupAdapter.getItem(0);

            // Each date is cut at the first space by splitFirst, so any time part after the date
            // is dropped.
            String startDate = DateFormats.instance.splitFirst(JsonUtils.getString(groupItem, "start_date", ""), " ");
            String endDate = DateFormats.instance.splitFirst(JsonUtils.getString(groupItem, "end_date", ""), " ");

            periodText = startDate + " ~ " + endDate;

            // Sets the period label, then appends " : start ~ end" and a newline before the event
            // message added below.
            holder_event_about_period.setText(R.string.event_main_period);
            holder_event_about_period.append(" : " + periodText + "\n");

          } else {
            holder_event_about_group_rv.setVisibility(View.GONE);
            holder_event_about_request_msg.setVisibility(View.GONE);
            // Without groups the period line is cleared, leaving only the event message.
            holder_event_about_period.setText("");
          }

          // Appended in both cases, after the period line or in place of it.
          holder_event_about_period.append(activity.getString(R.string.event_main_msg));
        }
      });
  }

  /**
   * Inflated without attaching, since the RecyclerView attaches the row itself.
   */
  public static View inflateView(@NonNull ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return inflater.inflate(R.layout.holder_event_about, parent, false);
  }

  /**
   * Builds the rank dialog on first use and only swaps its JSON afterwards, then shows it under
   * the tag rank_group.
   */
  private void showRankDialog(String groupJson) {
    if (rankDialog == null) {
      DlgSlideUpVMRank dialog = new DlgSlideUpVMRank();
      dialog.withJson(groupJson);
      dialog.withTitle(activity.getString(R.string.event_vm_ticket_rank_title));
      dialog.withCancelable(true);
      rankDialog = dialog;
    } else {
      rankDialog.setJson(groupJson);
    }
    rankDialog.show(activity.getSupportFragmentManager(), "rank_group");
  }

  /**
   * Every bind reloads the event info from the network; the bound string is not read here.
   */
  @Override
  public void bind(int position, String changeData) {
    super.bind(position, changeData);
    loadEventInfo();
  }

  @Override
  public void onClick(View view) {
    // Opens the group-choice dialog with the raw event response; before the first response arrives
    // it receives null.
    if (view == holder_event_about_request_btn) {
      DlgSlideUpVMGroup groupDialog = new DlgSlideUpVMGroup();
      groupDialog.setJson(responseJson);
      groupDialog.withTitle(activity.getString(R.string.request_vm_select_group));
      groupDialog.withCancelable(true);
      groupDialog.show(activity.getSupportFragmentManager(), "event_group");
    }
  }

  /**
   * setLoop(true) turns on BaseAdapter2's looping, which the middle start index in loadEventInfo
   * relies on.
   */
  public class VideoListAdapter extends BaseAdapter2<JsonObject> {
    public VideoListAdapter() {
      super();
      setLoop(true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder c, int position) {
      JsonObject jsonObject = getItem(position);
      ItemHolder myholder = (ItemHolder) c;
      myholder.bind(position, jsonObject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View itemView = inflater.inflate(R.layout.holder_event_about_video_item,
        parent, false);
      ItemHolder myholder = new ItemHolder(itemView);

      // Each page fills the whole pager.
      itemView.setLayoutParams(new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.MATCH_PARENT));

      ViewGroup.LayoutParams layoutParams = itemView.findViewById(
        R.id.holder_about_video_img).getLayoutParams();

      // The image is made square with the pager's height as its side, so the pager must already be
      // laid out; before layout the height is 0.
      layoutParams.width = holder_event_about_video_vp.getHeight();
      layoutParams.height = holder_event_about_video_vp.getHeight();
      itemView.findViewById(R.id.holder_about_video_img).setLayoutParams(layoutParams);

      // slideDistance is the screen width left beside the square image, less 20 dp: a width of
      // 1080 px, pager height of 600 px and 20 dp = 60 px give 1080 - 600 - 60 = 420 px.
      int newWidth = activity.getResources().getDisplayMetrics().widthPixels - holder_event_about_video_vp.getHeight();
      slideDistance = newWidth - ViewUtils.dpToPx(20.0F);

      return myholder;
    }

    public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

      @BindView(R.id.holder_about_video_img)
      ImageView holder_about_video_img;

      @BindView(R.id.holder_about_video_img_dimm)
      View holder_about_video_img_dimm;

      @BindView(R.id.holder_about_video_tv)
      EnhancedTextView holder_about_video_tv;

      @BindView(R.id.holder_about_video_from_tv)
      EnhancedTextView holder_about_video_from_tv;

      public ItemHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
      }

      @Override
      public void bind(int position, JsonObject changeData) {
        super.bind(position, changeData);
        // The overlay is hidden until the thumbnail is ready, so a recycled tile does not show it
        // over an empty or stale image.
        holder_about_video_img_dimm.setVisibility(View.GONE);

        RequestBuilder<Drawable> requestManager = activity.glide()
          .load(JsonUtils.getString(item, "thumb", ""));
        requestManager.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                             @NonNull Target<Drawable> t, boolean isFirstResource) {
              // Returning false lets Glide handle the failure as usual; the overlay stays hidden.
              return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, Object model,
                              Target<Drawable> target, DataSource dataSource,
                              boolean isFirstResource) {
              // The overlay appears only once a thumbnail has loaded; returning false lets Glide
              // still set the image into the view.
              holder_about_video_img_dimm.setVisibility(View.VISIBLE);
              return false;
            }
          });

        requestManager.into(holder_about_video_img);

        holder_about_video_tv.setText(JsonUtils.getString(item, "main_comment", ""));
        holder_about_video_from_tv.setText(JsonUtils.getString(item, "artist_name", ""));
      }

      @Override
      public void onClick(View view) {
        // Disables the tile for 2000 ms so a double tap does not open the player twice.
        ViewUtils.disableTemporarily(view, 2000);
        Intent intent = new Intent(activity, ActVideoMessagePlayer.class);
        // The property is added to the bound item object itself before it is serialised into the
        // intent.
        item.addProperty("ActVideoMessagePlayer", "SAMPLE");
        intent.putExtra("EXTRA_JSON", item.toString());
        // Request code 1001 identifies the player's result when it comes back to the activity.
        activity.startActivityForResult(intent, 1001);
      }
    }
  }

  /**
   * Group tile adapter; the order set in loadEventInfo puts open groups first.
   */
  public class GroupListAdapter extends BaseAdapter2<JsonObject> {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder c, int position) {
      JsonObject jsonObject = getItem(position);
      ItemHolder myholder = (ItemHolder) c;
      myholder.bind(position, jsonObject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View itemView = inflater.inflate(R.layout.holder_event_about_group_item,
        parent, false);
      ItemHolder myholder = new ItemHolder(itemView);

      // Tiles are square, each side equal to the list's height, which is 0 if the list has not
      // been laid out yet.
      itemView.setLayoutParams(new RecyclerView.LayoutParams(
        holder_event_about_group_rv.getHeight(),
        holder_event_about_group_rv.getHeight()));

      return myholder;
    }

    public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

      @BindView(R.id.holder_about_group_img)
      ImageView holder_about_group_img;

      @BindView(R.id.holder_about_preparing_tv)
      EnhancedTextView holder_about_preparing_tv;

      @BindView(R.id.holder_about_cnt)
      EnhancedTextView holder_about_cnt;

      public ItemHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
      }

      @Override
      public void bind(int position, JsonObject changeData) {
        super.bind(position, changeData);
        // Loads the group image from the item's group_img_white value.
        activity.glide().load(JsonUtils.getString(item, "group_img_white", "")).into(holder_about_group_img);
        itemView.setContentDescription("Group");


        // The count view is shown only for a positive apply_cnt; its text is not set here.
        if (JsonUtils.getInt(item, "apply_cnt", 0) > 0) {
          holder_about_cnt.setVisibility(View.VISIBLE);
        } else {
          holder_about_cnt.setVisibility(View.GONE);
        }

        // Closed groups, where use_yn is not yes or is missing, show the preparing label.
        if (JsonUtils.getYesNoBoolean(item, "use_yn", false)) {
          holder_about_preparing_tv.setVisibility(View.GONE);
        } else {
          holder_about_preparing_tv.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onClick(View view) {
        // Only open groups lead to the rank dialog; others get the event_not_yet toast.
        if (JsonUtils.getYesNoBoolean(item, "use_yn", false)) {
          // The flag defaults to true, so the help dialog keeps appearing until it has been closed
          // once.
          boolean showRankHelpDialog = PrefStore.getFlag("IS_FIRST_RANK_SHOW", true);

          if (showRankHelpDialog) {
            DlgSlideUpRankHelp rankHelpDialog = new DlgSlideUpRankHelp();
            rankHelpDialog.setHelpType(0);
            rankHelpDialog.withTitle(activity.getString(R.string.event_vm_ticket_rank_title));
            // onCancel does nothing, so only closing the help dialog clears the flag and opens the
            // rank dialog.
            rankHelpDialog.withCancelable(false);
            rankHelpDialog.setCloseListener(new CloseListener() {
              @Override
              public void onCancel() {

              }

              @Override
              public void onClose() {
                PrefStore.putBoolean("IS_FIRST_RANK_SHOW", false);
                showRankDialog(item.toString());
              }
            });

            rankHelpDialog.show(activity.getSupportFragmentManager(), "rank_help_popup");
          } else {
            showRankDialog(item.toString());
          }
        } else {
          DialogHelper.instance.showToastResource(CApp.getContext(), R.string.event_not_yet);
        }
      }
    }
  }
}
