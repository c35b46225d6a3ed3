/*
 * Shows a slide-up ranking dialog for a video-message event: it reads the event JSON passed in
 * through the arguments, requests rank data for the selected tab's sort key and the current mode,
 * and fills three fixed rank cards. onCreateView builds the tabs and wires the clicks, onStart
 * issues the first load, and each tab change or mode toggle calls loadRank again with the stored
 * showAll and sortType. Users from each response are cached in userMap, which bindCard and
 * showTieList read to resolve each ranked member's image, nickname and level. Tapping a card hands
 * the rank group stored in its tag to a tie list dialog.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;
import com.bratalia.pocketdols.util.LevelIcons;
import com.bratalia.pocketdols.login.LoginPresenter;


import java.util.HashMap;
import java.util.Set;

/**
 * The tab listener, the mode button and the network callback share showAll and sortType as state,
 * and the callback reads showAll again when the response arrives rather than using the value it
 * was sent with.
 */
public class DlgSlideUpVMRank extends DlgSlideUpBase implements View.OnClickListener {
  /**
   * Sort key sent to the rank API; loadRank overwrites it on every call so the mode button can
   * reuse the current one.
   */
  String sortType = "A";
  /**
   * True requests the member-centred view, and the API gets "Y"; false requests the top-list view,
   * and it gets null. onStart sets this to false on each start.
   */
  boolean showAll = true;

  @BindView(R.id.dlg_slideup_vm_rank_group_icon)
  ImageView dlg_slideup_vm_rank_group_icon;
  @BindView(R.id.dlg_slideup_vm_rank_group_name)
  EnhancedTextView dlg_slideup_vm_rank_group_name;
  @BindView(R.id.dlg_slideup_vm_rank_tablayout)
  TabLayout dlg_slideup_vm_rank_tablayout;
  @BindView(R.id.dlg_slideup_vm_rank_card_01)
  View dlg_slideup_vm_rank_card_01;
  @BindView(R.id.dlg_slideup_vm_rank_card_02)
  View dlg_slideup_vm_rank_card_02;
  @BindView(R.id.dlg_slideup_vm_rank_card_03)
  View dlg_slideup_vm_rank_card_03;
  @BindView(R.id.dlg_slideup_vm_rank_update_date)
  EnhancedTextView dlg_slideup_vm_rank_update_date;
  @BindView(R.id.dlg_slideup_vm_rank_type_btn)
  EnhancedTextView dlg_slideup_vm_rank_type_btn;
  @BindView(R.id.dlg_slideup_vm_rank_request_btn)
  EnhancedTextView dlg_slideup_vm_rank_request_btn;

  /**
   * Raw event JSON; onCreateView refreshes it from the "mJson" argument.
   */
  String json;
  private JsonObject eventInfo;

  /**
   * Parses lazily on first use; when parsing throws, the cache stays null and the next call tries
   * again.
   */
  private JsonObject getEventInfo() {
    if (eventInfo == null) {
      try {
        eventInfo = JsonUtils.parseJsonObject(json);
      } catch (Exception ignored) {
      }
    }
    return eventInfo;
  }

  // Returns the rank group that contains the current member, or null.
  private JsonArray findMyRank(Set<String> set, JsonObject rank) {
    // Keys are visited in the rank object's key order, and a key whose value can't be read as an
    // array is skipped through the caught exception, so one unreadable group doesn't stop the
    // search.
    if (set.size() > 0) {
      for (String i : set) {
        try {
          JsonArray a1 = JsonUtils.getJsonArray(rank, i);
          if (a1.size() > 0) {
            for (int ii = 0; ii < a1.size(); ii++) {
              int u = JsonUtils.getInt(a1.get(ii).getAsJsonObject(), "mb_no", -1);
              int mb_no = LoginPresenter.UserSession.getUserNo();
              if (u == mb_no) {
                return a1;
              }
            }
          }
        } catch (Exception ignored) {
        }
      }
    }

    return null;
  }

  private void loadRank(boolean showAll, String sortType) {
    // The field must be set here because the callback later reads this.showAll, not the argument,
    // to choose its layout, so the latest call's mode wins.
    if (this.showAll != showAll) {
      this.showAll = showAll;
    }
    if (this.showAll) {
      dlg_slideup_vm_rank_type_btn.setText(R.string.event_vm_rank_all_btn);
    } else {
      dlg_slideup_vm_rank_type_btn.setText(R.string.event_vm_rank_my_btn);
    }
    this.sortType = sortType;
    // Sends the language, event_no from the event info, the sort key, and "Y" only in
    // member-centred mode; the response is handled in the callback below.
    RetrofitClient.create(ApiConfig.EventApi.class)
        .getVideoMessageRank(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(getEventInfo(), "event_no", ""), this.sortType,
            this.showAll ? "Y" : null)
        .enqueue(new ApiCallback((BaseActivity) getActivity()) {
          // Shows the response's "msg" text through the activity's message popup.
          @Override
          protected void onSuccess(JsonObject rsp) {
            ((BaseActivity) DlgSlideUpVMRank.this.getActivity()).showMessage(JsonUtils.getString(rsp, "msg", ""), "network_popup");
          }

          @Override
          protected void onBody(JsonObject rsp) {
            // All three cards are hidden first, so any card this response doesn't bind stays
            // hidden instead of showing the previous load's data.
            dlg_slideup_vm_rank_card_01.setVisibility(View.INVISIBLE);
            dlg_slideup_vm_rank_card_02.setVisibility(View.INVISIBLE);
            dlg_slideup_vm_rank_card_03.setVisibility(View.INVISIBLE);

            dlg_slideup_vm_rank_update_date.setText(String.format(DlgSlideUpVMRank.this.getString(R.string.event_rank_update_date), JsonUtils.getString(rsp, "regdate", "")));
            // Each user object is keyed by mb_no; entries from earlier loads stay in the map, and
            // a later user with the same number replaces the old one.
            for (JsonObject u : JsonUtils.getStringList(rsp, "users")) {
              int mb_no = JsonUtils.getInt(u, "mb_no", -1);
              userMap.put(mb_no, u);
            }
            JsonObject rank = JsonUtils.getJsonObject(rsp, "rank");
            if (rank != null) {
              Set<String> set = rank.keySet();
              if (DlgSlideUpVMRank.this.showAll) {
                JsonArray a = findMyRank(set, rank);
                if (a != null) {
                  int myRank = JsonUtils.getInt(a.get(0).getAsJsonObject(), "rank", -1);
                  // Example: myRank 1 puts the member's group on the first card and grey
                  // placeholders ranked 2 and 3 after it; myRank 5 puts placeholders ranked 4 and
                  // 6 around the group on the middle card. A rank of 0 or below, including the -1
                  // default, binds nothing.
                  if (myRank == 1) {
                    bindCard(a, 0, myRank);
                    bindCard(null, 1, myRank + 1);
                    bindCard(null, 2, myRank + 2);
                  } else if (myRank > 1) {
                    bindCard(null, 0, myRank - 1);
                    bindCard(a, 1, myRank);
                    bindCard(null, 2, myRank + 1);
                  }
                }
              } else {
                // Each numeric key becomes the rank number and i the card slot, in key order; a
                // non-numeric key throws before i++, so it takes no slot. Slots past 2 are ignored
                // by bindCard.
                int i = 0;
                for (String s : set) {
                  try {
                    int j = Integer.parseInt(s);
                    JsonArray a = JsonUtils.getJsonArray(rank, s);
                    bindCard(a, i, j);
                    i++;
                  } catch (Exception ignored) {
                  }
                }
              }
            } else {
              // With no rank object, cards 1 and 3 show placeholders ranked 1 and 3, and the
              // middle card shows only its empty-state text.
              bindCard(null, 0, 1);
              dlg_slideup_vm_rank_card_02.setVisibility(View.VISIBLE);
              dlg_slideup_vm_rank_card_02.findViewById(R.id.dlg_vm_rank_card_empty_tv)
                  .setVisibility(View.VISIBLE);
              bindCard(null, 2, 3);
            }
          }
        });
  }

  /**
   * Filled by onBody; bindCard and showTieList look up images, nicknames and levels here by mb_no.
   */
  private HashMap<Integer, JsonObject> userMap = new HashMap<>();

  /**
   * Binds one rank group (the entries sharing a rank) to card position 0, 1 or 2, or a grey
   * placeholder when a is null; any other position does nothing.
   */
  private void bindCard(JsonArray a, int position, int rank) {
    View card = null;
    // Only the first card gets the outlined background, and only when it has data in top-list
    // mode.
    if (position == 0) {
      card = dlg_slideup_vm_rank_card_01;
      if (null != a) {
        if (showAll) {
          card.setBackground(null);
        } else {
          card.setBackgroundResource(R.drawable.rect_round_ffffff_6c41c5_5dp);
        }
      } else {
        card.setBackground(null);
      }
    } else if (position == 1) {
      card = dlg_slideup_vm_rank_card_02;
    } else if (position == 2) {
      card = dlg_slideup_vm_rank_card_03;
    }
    if (card == null) {
      return;
    }
    // Cards are reused across loads, so every optional part is hidden before this bind decides
    // what to show.
    card.findViewById(R.id.dlg_vm_rank_card_crown).setVisibility(View.GONE);
    card.findViewById(R.id.dlg_vm_rank_card_profile_01)
        .setVisibility(View.GONE);
    card.findViewById(R.id.dlg_vm_rank_card_profile_02)
        .setVisibility(View.GONE);
    card.findViewById(R.id.dlg_vm_rank_card_tie_cnt).setVisibility(View.GONE);
    card.findViewById(R.id.dlg_vm_rank_card_empty_tv)
        .setVisibility(View.GONE);

    if (a != null) {
      // An empty group returns after the reset and leaves the card's visibility as onBody set it.
      if (a.size() <= 0) {
        return;
      }
      card.setVisibility(View.VISIBLE);
      // The tag keeps the group for showTieList when the card is tapped.
      card.setTag(a);
      JsonObject o = a.get(0).getAsJsonObject();
      // Name, image and level come from the user of the group's first entry.
      JsonObject ui = userMap.get(JsonUtils.getInt(o, "mb_no", -1));

      if (rank == 1) {
        card.findViewById(R.id.dlg_vm_rank_card_crown)
            .setVisibility(View.VISIBLE);
      }

      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_no)).setText(String.valueOf(rank));

      int delta = JsonUtils.getInt(o, "delta", 0);

      ImageView iv = card.findViewById(R.id.dlg_vm_rank_card_delta);
      TextView tv = card.findViewById(R.id.dlg_vm_rank_card_delta_cnt);

      // The arrow shows the sign and the count text shows delta as it is, so -2 gives a down arrow
      // with "-2".
      if (delta > 0) {
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.icon_arrow_up);
      } else if (delta < 0) {
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.icon_arrow_down);
      } else {
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
      }
      tv.setText(String.valueOf(delta));

      ((BaseActivity) getActivity()).glide().load(JsonUtils.getString(ui, "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into((ImageView) card.findViewById(R.id.dlg_vm_rank_card_profile));

      // Ties: two entries show one extra avatar with the count 2 centred on it; three or more show
      // two extra avatars and the full size, so a group of 5 shows two extra faces and "5".
      if (a.size() == 2) {
        card.findViewById(R.id.dlg_vm_rank_card_profile_01)
            .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).glide().load(JsonUtils.getString(userMap.get(JsonUtils.getInt(a.get(1).getAsJsonObject(), "mb_no", -1)), "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into((ImageView) card.findViewById(R.id.dlg_vm_rank_card_profile_01));

        ((TextView) card.findViewById(R.id.dlg_vm_rank_card_tie_cnt)).setText(String.valueOf(a.size()));
        alignTieCount(card.findViewById(R.id.dlg_vm_rank_card_tie_cnt), R.id.dlg_vm_rank_card_profile_01);
      } else if (a.size() >= 3) {
        card.findViewById(R.id.dlg_vm_rank_card_profile_01)
            .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).glide().load(JsonUtils.getString(userMap.get(JsonUtils.getInt(a.get(1).getAsJsonObject(), "mb_no", -1)), "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into((ImageView) card.findViewById(R.id.dlg_vm_rank_card_profile_01));
        card.findViewById(R.id.dlg_vm_rank_card_profile_02)
            .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).glide().load(JsonUtils.getString(userMap.get(JsonUtils.getInt(a.get(2).getAsJsonObject(), "mb_no", -1)), "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into((ImageView) card.findViewById(R.id.dlg_vm_rank_card_profile_02));

        ((TextView) card.findViewById(R.id.dlg_vm_rank_card_tie_cnt)).setText(String.valueOf(a.size()));
        alignTieCount(card.findViewById(R.id.dlg_vm_rank_card_tie_cnt), R.id.dlg_vm_rank_card_profile_02);
      }

      // Level defaults to 1 when missing; backgrounds are cleared here because the placeholder
      // branch paints them grey.
      int level = JsonUtils.getInt(ui, "exp_level", 1);

      ((ImageView) card.findViewById(R.id.dlg_vm_rank_card_lv_img))
          .setImageResource(LevelIcons.getIcon(level));
      ((ImageView) card.findViewById(R.id.dlg_vm_rank_card_lv_img)).setBackground(null);
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_lv_no)).setText("Lv." + level);
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_lv_no)).setBackground(null);
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_name)).setText(JsonUtils.getString(ui, "mb_nick", ""));
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_name)).setBackground(null);
      // The count label follows the tab selected at bind time: tab 0 labels request counts, any
      // other tab empathy counts.
      if (dlg_slideup_vm_rank_tablayout.getSelectedTabPosition() == 0) {
        ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset)).setText(
            R.string.event_vm_rank_requst_all_cnt);
      } else {
        ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset)).setText(
            R.string.event_vm_rank_empathy_all_cnt);
      }
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset_cnt)).setText(JsonUtils.getString(o, "value", ""));

      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset)).setVisibility(View.VISIBLE);
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset_cnt)).setVisibility(
          View.VISIBLE);
    } else {
      // Placeholder card without user data
      card.setVisibility(View.VISIBLE);

      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_no)).setText(String.valueOf(rank));

      // In a placeholder the delta is hidden, the profile, level and name become grey blocks, and
      // the count rows turn invisible but keep their space.
      card.findViewById(R.id.dlg_vm_rank_card_delta).setVisibility(View.GONE);
      card.findViewById(R.id.dlg_vm_rank_card_delta_cnt).setVisibility(View.GONE);

      ((ImageView) card.findViewById(R.id.dlg_vm_rank_card_profile))
          .setImageResource(R.drawable.circle_d5d5d5);

      ((ImageView) card.findViewById(R.id.dlg_vm_rank_card_lv_img))
          .setImageDrawable(null);
      ((ImageView) card.findViewById(R.id.dlg_vm_rank_card_lv_img))
          .setBackgroundColor(Color.parseColor("#d5d5d5"));
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_lv_no)).setText("");
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_lv_no))
          .setBackgroundColor(Color.parseColor("#d5d5d5"));
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_name)).setText("");
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_name))
          .setBackgroundColor(Color.parseColor("#d5d5d5"));

      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset)).setVisibility(View.INVISIBLE);
      ((TextView) card.findViewById(R.id.dlg_vm_rank_card_requset_cnt)).setVisibility(View.INVISIBLE);
    }
  }

  // Anchors the tie count badge on the given profile view.
  private void alignTieCount(View tieSet, int baseId) {
    // Constraining all four sides to the same view centres the badge on that profile image;
    // findViewById on the badge returns the badge itself, since its own id matches.
    tieSet.setVisibility(View.VISIBLE);
    ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) tieSet.getLayoutParams();
    cl.bottomToBottom = baseId;
    cl.topToTop = baseId;
    cl.startToStart = baseId;
    cl.endToEnd = baseId;
    tieSet.findViewById(R.id.dlg_vm_rank_card_tie_cnt).setLayoutParams(cl);
  }

  /**
   * Runs from onCreateView and again on every onResume, so the group icon and name follow the
   * current event info.
   */
  private void bindGroupInfo() {
    ((BaseActivity) getActivity()).glide().load(Uri.parse(JsonUtils.getString(getEventInfo(),
        "group_img_black",
        "")))
        .into(dlg_slideup_vm_rank_group_icon);
    dlg_slideup_vm_rank_group_name.setText(JsonUtils.getString(getEventInfo(), "group_name", ""));
  }

  /**
   * Opens a tie list only when the tapped card's tag holds a group of more than one member.
   */
  private void showTieList(View it) {
    String rank = ((TextView) it.findViewById(R.id.dlg_vm_rank_card_no)).getText().toString();
    JsonArray a = (JsonArray) it.getTag();
    if (a != null && a.size() > 1) {
      for (int i = 0; i < a.size(); i++) {
        JsonObject o = a.get(i).getAsJsonObject();
        // Entries are annotated in place on the array held in the card tag; the loop stops at the
        // first entry that already has c_img, so repeated taps skip the lookups.
        if (JsonUtils.hasValue(o, "c_img")) break;
        JsonObject ui = userMap.get(JsonUtils.getInt(o, "mb_no", -1));
        o.addProperty("c_rank", rank);
        o.addProperty("c_img", JsonUtils.getString(ui, "img", ""));
        o.addProperty("c_name", JsonUtils.getString(ui, "mb_nick", ""));
      }
      new JsonObject().add("ties", a);
      DlgTieList tie = new DlgTieList();
      tie.title = getString(R.string.event_vm_rank_view_tie);
      tie.animated = true;
      // The dialog receives the annotated group as a JSON string.
      tie.listKey = a.toString();
      tie.animated = false;
      tie.setCloseListener(new CloseListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
      });
      tie.show(getParentFragmentManager(), "tie_user_popup");
    }
  }

  /**
   * Stores json and mirrors it into the arguments; unlike setJson it keeps any event info that was
   * already parsed and cached.
   */
  public DlgSlideUpBase withJson(String json) {
    this.json = json;
    // onCreateView reads "mJson" back from requireArguments() before inflating.
    getArgs().putString("mJson", this.json);
    return this;
  }

  /**
   * Turns null or empty into "" and clears the cached event info so getEventInfo parses the new
   * json.
   */
  public void setJson(String json) {
    this.json = json;
    if (TextUtils.isEmpty(this.json)) this.json = "";
    getArgs().putString("mJson", this.json);
    eventInfo = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    bindGroupInfo();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Each start uses top-list mode and the sorting of the selected tab, overriding the field
    // defaults.
    loadRank(false, dlg_slideup_vm_rank_tablayout.getSelectedTabPosition() == 1 ? "L" : "A");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    // Falls back to the field when the argument is absent.
    json = requireArguments().getString("mJson", this.json);
    dlg_slideup_content.addView(
        inflater.inflate(R.layout.dlg_slideup_vm_rank, container, false));
    ButterKnife.bind(this, (View) dlg_slideup_layout.getParent());

    dlg_slideup_title_img.setImageResource(R.drawable.rect_round_tlr_f5f5f5_18dp);
    dlg_slideup_title.setTextColor(Color.parseColor("#111111"));
    dlg_slideup_close.setImageResource(R.drawable.btn_close);
    dlg_slideup_option.setVisibility(View.VISIBLE);
    dlg_slideup_option.setImageResource(R.drawable.btn_help_black);
    dlg_slideup_option.setOnClickListener(this);

    bindGroupInfo();

    TabLayout.Tab tab = dlg_slideup_vm_rank_tablayout.newTab();
    tab.setText(R.string.event_vm_most_request_tab);
    dlg_slideup_vm_rank_tablayout.addTab(tab);

    tab = dlg_slideup_vm_rank_tablayout.newTab();
    tab.setText(R.string.event_vm_most_empathy_tab);
    dlg_slideup_vm_rank_tablayout.addTab(tab);
    // The listener is added after both tabs, so the automatic selection of the first tab during
    // addTab starts no load; the first load comes from onStart.
    dlg_slideup_vm_rank_tablayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabReselected(TabLayout.Tab tab) {
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
          }

          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 sorts by "A" and tab 1 by "L"; the current mode is kept.
            if (tab.getPosition() == 0) {
              loadRank(showAll, "A");
            } else if (tab.getPosition() == 1) {
              loadRank(showAll, "L");
            } else {
              loadRank(showAll, "A");
            }
          }
        });

    dlg_slideup_vm_rank_type_btn.setText(R.string.event_vm_rank_my_btn);
    dlg_slideup_vm_rank_type_btn.setOnClickListener(this);

    dlg_slideup_vm_rank_request_btn.setOnClickListener(this);

    dlg_slideup_vm_rank_card_01.setOnClickListener(this);
    dlg_slideup_vm_rank_card_02.setOnClickListener(this);
    dlg_slideup_vm_rank_card_03.setOnClickListener(this);
    return null;
  }

  @Override
  public void onClick(View it) {
    // The mode button flips showAll and reloads with the current sort key.
    if (it == dlg_slideup_vm_rank_type_btn) {
      loadRank(!showAll, sortType);

    } else if (it == dlg_slideup_vm_rank_request_btn) {
      // The event json goes along to the idol selection screen, which is started from the activity
      // with request code 1001 before this dialog closes.
      Intent intent = new Intent(getActivity(), ActVMRequestSelectIdol.class);
      intent.putExtra("EXTRA_JSON", json);
      getActivity().startActivityForResult(intent, 1001);
      dismiss();
    } else if (it == dlg_slideup_option) {
      DlgSlideUpRankHelp d = new DlgSlideUpRankHelp();
      d.setHelpType(0);
      d.withTitle(getString(R.string.event_vm_ticket_rank_title));
      d.withCancelable(false);
      d.setCloseListener(new CloseListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
      });
      d.show(getParentFragmentManager(), "rank_help_popup");
    } else if (it == dlg_slideup_vm_rank_card_01) {
      showTieList(it);
    } else if (it == dlg_slideup_vm_rank_card_02) {
      showTieList(it);
    } else if (it == dlg_slideup_vm_rank_card_03) {
      showTieList(it);
    }
    // Every click, handled above or not, is passed on to the base class afterwards.
    super.onClick(it);
  }

}
