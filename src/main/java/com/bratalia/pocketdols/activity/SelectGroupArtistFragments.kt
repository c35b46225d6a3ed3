/*
 * Two fragments of one pick flow. The first lists groups fetched from the server and navigates to
 * the second with the chosen group_no. The second lists that group's artists and ends the host
 * activity with the chosen artist as JSON. Both read their settings (fixGroup, seq, the disabled
 * artists, the OK text) from the hosting ActSelectGroupArtist. They cast requireActivity() to that
 * class, so inside any other activity the cast throws. Rows are plain TextViews built by the two
 * helpers at the top, not inflated from a layout.
 */
package com.bratalia.pocketdols.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * The pick screens of ActSelectGroupArtist's navigation graph (nav_select_group_artist): a group, then its artists.
 * A column of rows in a scroll view; a picked row is marked.
 */
private fun pickList(inflater: LayoutInflater): Pair<ScrollView, LinearLayout> {
    // A ScrollView holds a single child, so rows go into this column. The ScrollView is returned
    // as the root for onCreateView, paired with the column that rows are added to.
    val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
    return ScrollView(inflater.context).apply { addView(column) } to column
}

/**
 * Appends a new TextView to the end of column and returns it, so callers can set more on it. A
 * disabled row is grey, and because the view is disabled its click listener never fires.
 */
private fun row(column: LinearLayout, text: String, enabled: Boolean, onClick: (TextView) -> Unit): TextView =
    TextView(column.context).apply {
        this.text = text
        textSize = 16f
        setPadding(48, 36, 48, 36)
        isEnabled = enabled
        setTextColor(if (enabled) Color.BLACK else Color.LTGRAY)
        setOnClickListener { onClick(this) }
        column.addView(this)
    }

/** The groups (searchGroups' list); a tap opens the group's artists. Skipped when the caller fixed the group (EXTRA_FIX_GROUP). */
class SelectGroupFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val act = requireActivity() as ActSelectGroupArtist
        val (root, column) = pickList(inflater)
        // With a fixed group, the group list is skipped and the screen jumps straight to act.seq's
        // artists. The savedInstanceState check makes the jump happen only on first creation, not
        // again when the fragment is recreated.
        if (act.fixGroup && savedInstanceState == null) {
            // Posted so navigate runs after onCreateView has returned, rather than switching
            // destination while this fragment is still creating its view.
            root.post { findNavController().navigate(R.id.action_select_artist, bundleOf("group_no" to act.seq)) }
            return root
        }
        RetrofitClient.createApi(ApiConfig.GroupService::class.java)
            .searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null, null, null, null, null, null, null, null, null)
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    // A group missing group_no gets -1. The row is marked selected when its number
                    // equals act.seq.
                    for (group in JsonUtils.getStringList(obj, "list")) {
                        val groupNo = JsonUtils.getInt(group, "group_no", -1)
                        row(column, JsonUtils.getString(group, "group_name", ""), true) {
                            findNavController().navigate(R.id.action_select_artist, bundleOf("group_no" to groupNo))
                        }.isSelected = groupNo == act.seq
                    }
                }
            })
        return root
    }
}

/** The artists of one group (group_artist); those in EXTRA_DISABLE_ARTIST_LIST can't be picked. OK returns the pick as EXTRA_JSON. */
class SelectArtistFragment : Fragment() {
    private var picked: JsonObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val act = requireActivity() as ActSelectGroupArtist
        val (root, column) = pickList(inflater)
        // Artist numbers to grey out; a null list from the activity means none are disabled.
        val disabled = act.getDisableArtistList() ?: arrayListOf()
        val ok = TextView(act).apply {
            text = act.getOkButtonText() ?: getString(R.string.message_ok)
            gravity = Gravity.CENTER
            textSize = 16f
            setPadding(48, 36, 48, 36)
            // Disabled until a row is tapped, so OK can't fire before picked has been set.
            isEnabled = false
            setOnClickListener {
                // picked is sent as its JSON text, and the caller reads it back from EXTRA_JSON.
                act.setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_JSON", picked.toString()))
                act.finish()
            }
        }
        // Fetches the artists of the group_no that the group screen's navigate call put in the
        // arguments; requireArguments throws if the fragment has none.
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            .setGroupArtist(LanguageBroadcastReceiver.getLanguage(), requireArguments().getInt("group_no"), null, null, null, null, "Y")
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    val rows = ArrayList<TextView>()
                    // An artist missing artist_no defaults to -2 before the disabled check.
                    for (artist in JsonUtils.getStringList(obj, "artists")) {
                        rows += row(column, JsonUtils.getString(artist, "artist_name", ""),
                            JsonUtils.getInt(artist, "artist_no", -2) !in disabled) { tv ->
                            rows.forEach { it.setBackgroundColor(Color.TRANSPARENT) }
                            tv.setBackgroundColor(Color.parseColor("#E1DCFD"))
                            picked = artist
                            ok.isEnabled = true
                        }
                    }
                    // OK is appended after the last artist row, so it appears only once the list
                    // has loaded and sits at the bottom of the scrolling column.
                    column.addView(ok)
                }
            })
        return root
    }
}
