/*
 * Shows a feed of JSON content items in a RecyclerView, with an optional header item kept at
 * position 0. The header and the ordinary items share the base adapter's item list.
 * getItemViewType picks the header type for position 0 while a header is set, and the single
 * layout chosen through setViewType for every other row. onCreateViewHolder maps that type to one
 * of four holders. Taps are routed through onItemClick, which uses the registered listener if
 * there is one and otherwise opens a deep link or the player. The header holder can also toggle a
 * like over the network, share a link and report the content with a screenshot.
 */
package com.bratalia.pocketdols.contents

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.activity.mypage.ActReport
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.DualImageBinding
import app.binding.ItemInfoBinding
import app.binding.ItemMediaBinding
import app.binding.ListItemInfoBinding
import app.contents.list.ContentsViewType
import app.feed.sheet.FeedOptionsSheet
import app.support.ContentKind
import network.ApiCallback
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.PhotoCapture
import java.io.File

/**
 * The activity supplies the image request manager and the fragment manager, and it is the context
 * for every screen launched from here. selectedId is forwarded to ActContentPlayer on item taps
 * and can be replaced through setSelectedId.
 */
class FeedAdapter(private var activity: BaseActivity, private var selectedId: Int?=null): ItemListAdapter() {
	/**
	 * Non-null only while a header item sits at index 0 of items; getItemViewType relies on this
	 * to return headerType for position 0.
	 */
	private var header: JsonObject? = null

    /**
     * Dropping the header here means the next setHeader takes the insert branch rather than the
     * replace branch.
     */
    override fun clearItems() {
		items.clear()
		header = null
		headerHolder = null
	}

	private var cache = HashMap<Any, Any>()
	/**
	 * Keyed by group number. getGroupName and getGroupImage look items up here by their "group_no"
	 * field, which defaults to 0, and return null when no entry matches.
	 */
	private var groups = HashMap<Int, JsonObject>()

	/**
	 * onCreateViewHolder tests this value before any ContentsViewType value, so the header holder
	 * wins if they ever share a number.
	 */
	private val headerType = 999

    fun getActivity() = activity

    fun getCache(): HashMap<Any, Any> = cache

    fun getGroups(): HashMap<Int, JsonObject> = groups

    /**
     * Applies to every non-header row; setViewType only stores it and does not notify the adapter.
     */
    private var viewType = ContentsViewType.GRID

    /**
     * Uses the item's "no" field as its id, or -1 when it is missing; the cast assumes every item,
     * header included, is a JsonObject.
     */
    override fun getItemId(position: Int): Long {
		val item = getItem(position) as JsonObject
		return JsonUtils.getLong(item, "no", -1)
	}

	/**
	 * Example: with a header set, position 0 gives 999 and position 1 gives viewType.value; with
	 * no header, every position gives viewType.value.
	 */
	override fun getItemViewType(position: Int): Int {
		if ((position == 0) && (header != null)) {
			return headerType
		} else {
			return viewType.value
		}
	}

	/**
	 * Any type not matched falls back to a ThumbViewHolder. The header holder is also stored in
	 * headerHolder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
 		if (headerType == viewType) {
            val holder = GroupViewHolder(ItemMediaBinding.inflate(LayoutInflater.from(parent.context)))
			headerHolder = holder
			return holder
        } else if (ContentsViewType.GRID.value == viewType) {
            return GridViewHolder(ListItemInfoBinding.inflate(LayoutInflater.from(parent.context)))
		} else if (ContentsViewType.DETAIL.value == viewType) {
            return DetailViewHolder(DualImageBinding.inflate(LayoutInflater.from(parent.context)))
		} else if (ContentsViewType.THUMB.value == viewType) {
            return ThumbViewHolder(ItemInfoBinding.inflate(LayoutInflater.from(parent.context)))
		}
        return ThumbViewHolder(ItemInfoBinding.inflate(LayoutInflater.from(parent.context)))
    }

    fun getSelectedId() = this.selectedId

    /**
     * A registered listener takes precedence. Otherwise, an item whose media_type equals the
     * WEBTOON code opens its video_url as a deep link, and every other item launches the player
     * with the current selectedId.
     */
    fun onItemClick(v: View, position: Int, item: JsonObject) {
		val listener = clickListener
		if (listener != null) {
			listener.onItemAction(v, position, item)
		} else {
			if (JsonUtils.getInt(item, "media_type", -1) == ContentPlayerView.MediaType2.WEBTOON.code) {
                ActDeepLink.openLink(activity, Uri.parse(JsonUtils.getString(item, "video_url", "")), null)
            } else {
                ActContentPlayer.launch(activity, false, item, this.selectedId)
            }
		}
	}

    /**
     * There are three cases. With no current header, the new one becomes the first row: it is
     * inserted at 0 when the list has items and appended when the list is empty, which is also
     * position 0. With a current header whose "no" differs, the old header is removed and the new
     * one is inserted at 0. With an equal "no", nothing changes even if other fields differ.
     * Because the defaults are -1 and -2, two headers that both lack "no" still count as
     * different.
     */
    fun setHeader(header: JsonObject) {
		val current = this.header
		if (current != null) {
			if (JsonUtils.getInt(current, "no", -1) !=
					JsonUtils.getInt(header, "no", -2)) {
				removeItem(this.header!!)
				this.header = header
				insertItem(0, header)
				notifyItemChanged(0)
			}
		} else {
			this.header = header

			if ((itemCount > 0)) {
				insertItem(0, header)
			} else {
				addItem(header)
			}
		}
	}

    fun setSelectedId(selectedId: Int?) {
        this.selectedId = selectedId
    }

    /**
     * Wraps the lambda as an ItemActionListener and replaces any listener set earlier.
     */
    fun setOnItemClickListener(listener: (View, Int, JsonObject) -> Unit) {
		this.clickListener = ItemClickListener(listener)
	}

    fun setViewType(viewType: ContentsViewType) {
        this.viewType = viewType
    }

    /**
     * The item is cast to JsonObject, so a non-JsonObject item throws ClassCastException.
     */
    class ItemClickListener(private val listener: (View, Int, JsonObject) -> Unit): ItemActionListener {
		override fun onItemAction(v: View, i: Int, item: Any?) {
			listener(v, i, item as JsonObject)
		}
	}

     /**
      * A square tile that shows only the thumbnail; the subtitle and count views are hidden once,
      * when the holder is created.
      */
     inner class GridViewHolder(private val binding: ListItemInfoBinding) :
        JsonViewHolder(binding.getRoot()), OnClickListener {

        override fun bind2(item: Any) {
            bindItem(item as JsonObject)
        }

		/**
		 * The URL this holder last passed to the image loader. bindItem compares against it, so
		 * rebinding an item with the same thumbnail does not restart the load.
		 */
		private var thumbUrl: String? = null

		init {
            val layoutParams = binding.photo.layoutParams as ConstraintLayout.LayoutParams
			// A "1:1" dimensionRatio makes ConstraintLayout size the photo's height to match its
			// width.
			layoutParams.dimensionRatio = "1:1"

            binding.photo.layoutParams = layoutParams

            binding.subtitleText.visibility = View.GONE
            binding.countText.visibility = View.GONE

            // The binding is inflated without a parent, so full-width layout params are set here
            // explicitly.
            binding.getRoot().layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)

            itemView.setOnClickListener(this)
		}

		fun bindItem(item: JsonObject) {
			super.bind2(item)

			val imageUrl = getThumbUrl(item)
			if (imageUrl != thumbUrl) {
				thumbUrl = imageUrl

                binding.photo.setRequestManager(activity.getOrCreateRequestManager())
                        .setThumbnail(0.8f)
                        .setDefaultImage(R.drawable.img_default_picture)
                        .load(imageUrl)
			}
		}

		/**
		 * bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the tap arrives while the
		 * item is being removed.
		 */
		override fun onClick(v: View) {
            onItemClick(binding.getRoot(), bindingAdapterPosition, boundData as JsonObject)
		}
	}

    /**
     * A row with the thumbnail, a circular group icon, the title and the group name.
     */
    inner class DetailViewHolder constructor(private val binding: DualImageBinding): JsonViewHolder(binding.getRoot()), OnClickListener {
		override fun bind2(item: Any) {
            bindItem(item as JsonObject)
		}

		private var thumbUrl: String? = null

		init {
            binding.getRoot().layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)

            itemView.setOnClickListener(this)
		}

		fun bindItem(item: JsonObject) {
			super.bind2(item)

			val imageUrl = getThumbUrl(item)
			if (imageUrl != thumbUrl) {
				thumbUrl = imageUrl

                binding.firstImage.setRequestManager(activity.getOrCreateRequestManager())
						.setThumbnail(0.8f)
                        .load(imageUrl)
			}

            // Unlike the thumbnail, the group icon is reloaded on every bind. getGroupImage gives
            // null when the item's group is missing from groups.
            val iconUrl = getGroupImage(item)
            binding.secondImage.setRequestManager(activity.getOrCreateRequestManager())
                    .circleCrop()
                    .setThumbnail(0.8f)
                    .setDefaultImage(R.drawable.img_default_picture)
                    .load(iconUrl)

            binding.titleView.text = getTitle(item)
            binding.subtitleView.text = getGroupName(item)
		}

		override fun onClick(v: View) {
            onItemClick(binding.getRoot(), bindingAdapterPosition, boundData as JsonObject)
		}
	}

    /**
     * A list row whose badge opens the options sheet; a tap anywhere else on the row goes to
     * onItemClick.
     */
    inner class ThumbViewHolder constructor(private val binding: ItemInfoBinding):
            JsonViewHolder(binding.getRoot()), OnClickListener {

        override fun bind2(item: Any) {
            bindItem(item as JsonObject)
        }

        /**
         * Menu id 3 reports the item and id 5 shares a deep link; any other id is ignored. Both
         * cases read the holder's current boundData.
         */
        private fun handleMenuOption(holder: ThumbViewHolder, v: View, menuId: Int) {
            when (menuId) {
                // report
                3 -> {
                    captureAndReport(holder.itemView, holder.boundData as JsonObject)
                }
                // share link
                5 -> {
                    // group_no defaults to 0 but no defaults to -1, so a missing content number
                    // blocks the link while a missing group becomes group 0. Example: {"no":12}
                    // gives buildLink("media",0,12), but {"group_no":3} gives null and shows the
                    // toast.
                    val groupId = JsonUtils.getInt(holder.boundData as JsonObject?, "group_no", 0)
                    val contentId = JsonUtils.getInt(holder.boundData as JsonObject?, "no", -1)
                    val link: String? = if ((contentId >= 0) && (groupId >= 0)) {
                        ActDeepLink.buildLink("media", groupId, contentId)
                    } else null

                    // TextUtils.isEmpty treats null and "" alike, so both fall through to the "not
                    // supported" toast.
                    if (!TextUtils.isEmpty(link)) {
                        val sendIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, link)
                            type = "text/plain"
                        }

                        val shareIntent = Intent.createChooser(sendIntent, null)
                        activity.startActivity(shareIntent)
                    } else {
                        DialogHelper.instance.showToastResource(activity, R.string.msg_deep_link_not_supported)
                    }
                }
            }
        }

        /**
         * Holds the same role as in GridViewHolder: a matching URL skips the reload on rebind.
         */
        private var thumbUrl: String? = null

        init {
            binding.getRoot().layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)

            itemView.setOnClickListener(this)
            binding.imgBadge.setOnClickListener(this)
        }

		fun bindItem(item: JsonObject) {
			super.bind2(item)

			val imageUrl = getThumbUrl(item)
			if (imageUrl != thumbUrl) {
				thumbUrl = imageUrl

                binding.imageView.setRequestManager(activity.getOrCreateRequestManager())
						.setDefaultImage(R.drawable.img_default_picture)
						.setThumbnail(0.8f)
                        .load(imageUrl)
			}

            binding.titleText.text = getTitle(item)
            binding.subtitleText.text = getGroupName(item)
		}

		override fun onClick(v: View) {
            // A badge tap opens the options sheet with the bound item's JSON; any other registered
            // view falls through to onItemClick.
            if (v == binding.imgBadge) {
                val sheet = FeedOptionsSheet().setMyFeed(false)
                        .setFeedJson(boundData.toString())

                // The callback captures this holder, so the chosen menu entry acts on whatever
                // item the holder is bound to at the moment of the choice.
                sheet.setActionCallback { menuId ->
                    handleMenuOption(this, v, menuId)
                }
                sheet.show(activity.supportFragmentManager, "DlgSlideUpFeedOption")

            } else {
                onItemClick(binding.getRoot(), bindingAdapterPosition, boundData as JsonObject)
            }
        }
	}

	/**
	 * Returns null when the group is not in groups, and "" when the group has no group_name.
	 */
	fun getGroupName(item: JsonObject): String? {
		val group = groups[JsonUtils.getInt(item, "group_no", 0)]
		return if (group != null) JsonUtils.getString(group, "group_name", "") else null
	}

	fun getGroupImage(item: JsonObject): String? {
		val group = groups[JsonUtils.getInt(item, "group_no", 0)]
		return if (group != null) JsonUtils.getString(group, "img_small", "") else null
	}

	/**
	 * Assigned in onCreateViewHolder for the header type and cleared in clearItems.
	 */
	private var headerHolder: GroupViewHolder? = null
	/**
	 * The header row. Its layout varies with the item's fields, and it handles like, comment,
	 * share and options taps.
	 */
	inner class GroupViewHolder(private val binding: ItemMediaBinding) :
        JsonViewHolder(binding.getRoot()), OnClickListener {

        override fun bind2(item: Any) {
            bindItem(item as JsonObject)
        }

		init {
            binding.getRoot().layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)

            binding.badgeImage.setOnClickListener(this)
		}

		/**
		 * The update is optimistic. The selected state and count change locally before the
		 * request, and onBody later overwrites them with the server's values. When the user is not
		 * logged in, the method returns silently. The local count comes from boundData, which is
		 * not changed until the response arrives. Example: good=5 with the view unselected shows 6
		 * and selected.
		 */
		private fun toggleGood() {
			if (!LoginPresenter.UserSession.isLoggedIn(activity)) {
				return
			}

			val selected = !binding.durationText.isSelected
			val curGood = JsonUtils.getInt(boundData as JsonObject?, "good", 0)
			setGoodCount(curGood + if (selected) 1 else -1)
			// This must follow setGoodCount, which resets the selected state from the stale
			// good_yn in boundData.
			binding.durationText.isSelected = selected

            // Sends the current language and the item's "no", which is -1 if absent.
            val call = RetrofitClient.createApi(ApiConfig.MediaService::class.java)
                    .likeMedia(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(boundData as JsonObject?, "no", -1))

            call.enqueue(object: ApiCallback(activity) {
				override fun onSuccess(obj: JsonObject) {
				}

				// Copies media.good_yn and media.good from the response into the bound item, then
				// redraws, so the count and selected state follow the server.
				override fun onBody(body: JsonObject) {
					(boundData as JsonObject).addProperty("good_yn", JsonUtils.getString(JsonUtils.getJsonObject(body, "media"), "good_yn", ""))
					(boundData as JsonObject).addProperty("good", JsonUtils.getString(JsonUtils.getJsonObject(body, "media"), "good", ""))
					setGoodCount(JsonUtils.getInt(boundData as JsonObject?, "good", 0))
				}
			})
		}

		/**
		 * Negative counts display as "0", which covers the -1 default when "good" is missing. The
		 * selected state is re-read from good_yn, defaulting to true.
		 */
		private fun setGoodCount(goodCount: Int) {
            binding.durationText.text = if (goodCount < 0) "0" else goodCount.toString()
            binding.durationText.isSelected = JsonUtils.getYesNoBoolean(boundData as JsonObject?, "good_yn", true)
		}

		/**
		 * There are three layouts. When the only-YouTube flag is set, a channel layout shows the
		 * group icon and name and hides the cover, like and comment views. When "users" is
		 * present, the row shows the group name plus the first user's nickname. Otherwise it shows
		 * the group name, likes and comments. The cover image and footer title are set for all
		 * three.
		 */
		fun bindItem(item: JsonObject) {
			super.bind2(item)

            if (JsonUtils.getYesNoBoolean(item, ActContentPlayer.KEY_ONLY_YOUTUBE, false)) {
                binding.contentLayout.setPadding(0, ViewUtils.dpToPx(2f), 0, 0)
                binding.coverImage.visibility = View.GONE

                binding.actionText.setText(R.string.txt_their_channel)
                binding.iconImage.visibility = View.VISIBLE
                binding.countText.visibility = View.VISIBLE
                binding.badgeImage.visibility = View.INVISIBLE

                // iconImage is a plain AppCompatImageView, so Glide loads it directly.
                activity.getOrCreateRequestManager()
                        .load(JsonUtils.getString(item, "group_img_main", ""))
                        .circleCrop()
                        .placeholder(R.drawable.img_default_picture)
                        .into(binding.iconImage)

                binding.countText.text = JsonUtils.getString(item, "group_name", "")
                binding.actionText.setText(R.string.txt_their_channel)

                binding.durationText.visibility = View.GONE
                binding.noteText.visibility = View.GONE

            } else if (JsonUtils.hasValue(item, "users")) {
                binding.iconImage.visibility = View.GONE
                binding.countText.visibility = View.GONE
                binding.badgeImage.visibility = View.VISIBLE

                binding.actionText.text = JsonUtils.getString(item, "group_name", "")
                val users = JsonUtils.getStringList(item, "users")
                if (users.isNotEmpty()) {
                    binding.titleText.text = JsonUtils.getString(users[0] as JsonObject, "mb_nick", "")
                } else {
                    binding.titleText.visibility = View.VISIBLE
                }

                binding.durationText.isSelected = JsonUtils.getYesNoBoolean(item, "good_yn", false)
                setGoodCount(JsonUtils.getInt(item, "good", -1))

                binding.noteText.text = JsonUtils.getString(item, "comments", "0")

            } else {
                binding.iconImage.visibility = View.GONE
                binding.countText.visibility = View.GONE
                binding.badgeImage.visibility = View.VISIBLE

                binding.actionText.text = JsonUtils.getString(item, "group_name", "")
                binding.durationText.isSelected = JsonUtils.getYesNoBoolean(item, "good_yn", false)
                setGoodCount(JsonUtils.getInt(item, "good", -1))

                binding.noteText.text = JsonUtils.getString(item, "comments", "0")
            }

            binding.coverImage.setRequestManager(activity.getOrCreateRequestManager())
                    .setRound(true)
                    .setThumbnail(0.8f)
                    .setDefaultImage(R.drawable.img_default_picture)
                    .load(JsonUtils.getString(item, "group_img_main", ""))

            binding.footerText.text = JsonUtils.getString(item, "title", "")

            // Registered on every bind; because the holder is the same instance, rebinding just
            // reassigns the same listener.
            binding.durationText.setOnClickListener(this)
            binding.noteText.setOnClickListener(this)
            binding.arrowImage.setOnClickListener(this)
		}

		/**
		 * The badge opens the options sheet and durationText toggles the like. noteText only logs
		 * an event. arrowImage shares the same deep link that ThumbViewHolder builds for menu id
		 * 5.
		 */
		override fun onClick(v: View) {
             if (v == binding.badgeImage) {
                showOptionsDialog(itemView, boundData as JsonObject)

             } else if (v == binding.durationText) {
				toggleGood()

             } else if (v == binding.noteText) {
                activity.logEvent("FunReplyCnt")

             } else if (v == binding.arrowImage) {
                val groupId = JsonUtils.getInt(boundData as JsonObject?, "group_no", 0)
                val contentId = JsonUtils.getInt(boundData as JsonObject?, "no", -1)
                val link: String? = if ((contentId >= 0) && (groupId >= 0)) {
                    ActDeepLink.buildLink("media", groupId, contentId)
                } else null

                if (!TextUtils.isEmpty(link)) {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, link)
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, null)
                    activity.startActivity(shareIntent)
                } else {
                    DialogHelper.instance.showToastResource(activity, R.string.msg_deep_link_not_supported)
                }
            }
		}
	}

    /**
     * Only menu id 3 (report) is handled here; the header shares through its arrowImage instead.
     */
    private fun showOptionsDialog(v: View, item: JsonObject) {
        val sheet = FeedOptionsSheet().setMyFeed(false)
                .setFeedJson(item.toString())
        sheet.setActionCallback { menuId ->
            // report
            if (menuId == 3) {
                captureAndReport(v, item)
            }
        }
        sheet.show(activity.supportFragmentManager, "DlgSlideUpFeedOption")
    }

    /**
     * Captures view v into report.jpg in the temp directory, so each report reuses the same file
     * name. The callback opens ActReport with the file path, or null if the capture passes null,
     * and with the item's "no" or 0.
     */
    private fun captureAndReport(v: View, item: JsonObject) {
        val tempFile = File(AppConfig.getTempDir(), "report.jpg")
        PhotoCapture.instance.captureToFile(activity, v, tempFile) { photo ->
            val reportIntent = Intent(activity, ActReport::class.java)
            reportIntent.putExtra("EXTRA_FIX_TYPE", 4)
            reportIntent.putExtra("EXTRA_CONTENT_TYPE", ContentKind.CONTENT.value)
            reportIntent.putExtra("EXTRA_TITLE", v.resources.getString(R.string.txt_report_media))
            reportIntent.putExtra("EXTRA_HINT_MESSAGE", v.resources.getString(R.string.hint_report))
            reportIntent.putExtra("EXTRA_ATTACH_PATH", (photo as File?)?.path)
            reportIntent.putExtra("EXTRA_CONTENT_NO", JsonUtils.getInt(item, "no", 0))
            activity.startActivity(reportIntent)
        }
    }

	fun getTitle(item: JsonObject): String {
		return JsonUtils.getString(item, "title", "")
    }

	/**
	 * Returns "" when img_thumb is missing. Because thumbUrl starts as null, the first bind still
	 * calls load with the empty string.
	 */
	fun getThumbUrl(item: JsonObject): String {
		return JsonUtils.getString(item, "img_thumb", "")
	}

	/**
	 * Set only through setOnItemClickListener; while it is null, onItemClick uses its built-in
	 * navigation.
	 */
	private var clickListener: ItemActionListener? = null
}
