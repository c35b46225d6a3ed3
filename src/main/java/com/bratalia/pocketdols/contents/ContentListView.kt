/*
 * Shows a titled, horizontally scrolling row of content cards built from JSON objects, in one of
 * three layouts chosen by contentType. The outer view inflates a header-and-list binding, sets up
 * a horizontal layout manager and divider, and hands data to ContentAdapter through bindContents.
 * Each ContentViewHolder fixes its card shape and visible parts once, when it is created, from
 * contentType and the list's height, then fills in text and images per item in bindItem.
 * applyContentType should therefore run before any items are bound. Card clicks and clicks on the
 * title or more icon all reach the single onItemClick listener, and header clicks report position
 * -1.
 */
package com.bratalia.pocketdols.contents

import com.bratalia.pocketdols.R
import app.ui.recycler.BaseActivity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bratalia.pocketdols.views.ProfileImageView

import common.lib.base.RVLinearManager

import app.binding.ListHeaderBinding2
import app.binding.ProfileCardBinding

import app.ui.recycler.ViewUtils
import app.ui.recycler.ViewUtils.dpToPx
import app.ui.recycler.ViewUtils.setSize
import app.ui.recycler.ItemActionListener
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.DividerDecoration

import app.share.ShareGroupRepository

import app.layout.DrawableBuilder
import app.layout.JsonUtils

import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap

class ContentListView(context : Context) : FrameLayout(context), View.OnClickListener {

	enum class ContentType {
		ShortForm,
		Media,
		Live
	}

	inner class ContentAdapter: ItemListAdapter() {
		/**
		 * viewType is ignored, so every row gets its own freshly inflated ProfileCardBinding with
		 * the same card layout.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
			val binding = ProfileCardBinding.inflate(LayoutInflater.from(parent.context))
			return ContentViewHolder(binding)
		}
	}
	inner class ContentViewHolder(private val binding: ProfileCardBinding) : JsonViewHolder(binding.root), View.OnClickListener {
		private val mediaRatio: Float = 0.975f
		private val shortFormRatio: Float = 2.0680273f
		private val liveRatio: Float = 1.0684931f

		/**
		 * Created only for Live cards and otherwise left null; bindItem checks for null to skip
		 * the member avatar.
		 */
		private var profileImage: ProfileImageView? = null

		init {
			itemView.setOnClickListener(this)

			val imageView = binding.thumbImage
			// The radius is applied at once only if the thumbnail already has a settled layout.
			// Otherwise it waits for the first layout pass, and the listener removes itself so the
			// radius is set just once.
			if(imageView.isLaidOut && !imageView.isLayoutRequested) {
				binding.thumbImage.setRadius(dpToPx(8.0f))
			} else {
				imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
					override fun onLayoutChange(v: View,left: Int,top: Int,right: Int,bottom: Int,oldLeft: Int,oldTop: Int,oldRight: Int,oldBottom: Int) {
						v.removeOnLayoutChangeListener(this)
						binding.thumbImage.setRadius(dpToPx(8.0f))
					}
				})
			}

			// contentType is read here, when the holder is created, so a later change to it does
			// not reshape holders that already exist.
			when(contentType) {
				ContentType.ShortForm -> {
					// The qualified outer binding is needed because this holder's own binding
					// property hides ContentListView's binding.
					setItemRatio(this@ContentListView.binding.listView, binding.root, shortFormRatio, 0)
					(binding.thumbImage.layoutParams as ConstraintLayout.LayoutParams).apply {
						dimensionRatio = "147:261"
						binding.thumbImage.layoutParams  = this
					}
					ViewUtils.showWithFade(binding.levelImage)
					ViewUtils.hideView(binding.levelText)
					ViewUtils.hideView(binding.infoLayout)
					ViewUtils.hideView(binding.badgeImage)

				}
				ContentType.Media -> {
					setItemRatio(this@ContentListView.binding.listView, binding.root, mediaRatio, 0)

					ViewUtils.hideView(binding.levelImage)
					ViewUtils.hideView(binding.levelText)
					ViewUtils.hideView(binding.infoLayout)
					ViewUtils.hideView(binding.badgeImage)

				}
				ContentType.Live -> {
					setItemRatio(this@ContentListView.binding.listView, binding.root, liveRatio, 0)
					(binding.thumbImage.layoutParams as ConstraintLayout.LayoutParams).apply {
						dimensionRatio = "160:106"
						binding.thumbImage.layoutParams  = this
					}
					ViewUtils.showWithFade(binding.profileImage)
					ViewUtils.showWithFade(binding.badgeImage)
					ViewUtils.showWithFade(binding.levelText)
					ViewUtils.showWithFade(binding.infoLayout)

					binding.infoLayout.setBackground(
						DrawableBuilder()
							.setGradient(
								GradientDrawable.Orientation.LEFT_RIGHT
								, Color.parseColor("#7B9AFF")
								, Color.parseColor("#CFC6FA")
							)
							.setCornerRadius(dpToPx(15.0f).toFloat()).build()
					)

					// The avatar is anchored at the top-start of the main profile image, added to
					// the card root and hidden until bindItem finds a member image.
					profileImage = ProfileImageView(context).apply {
						layoutParams = ConstraintLayout.LayoutParams(dpToPx(20.0f), dpToPx(20.0f)).apply {
							topMargin = dpToPx(5.0f)
							marginStart = dpToPx(8.0f)
							startToStart = binding.profileImage.id
							topToTop = binding.profileImage.id
						}
						ViewUtils.hideView(this)
						binding.root.addView(this)
					}
				}
			}
		}

		override fun bind(data: Any?) {
			bindItem(data as JsonObject)
		}

		/**
		 * Sizes a row from the list's height: the row is as tall as the list less extra, and its
		 * width follows from ratio (height / width). A list without a fixed height keeps the
		 * row's own size.
		 */
		private fun setItemRatio(list: View, item: View, ratio: Float, extra: Int) {
			val listHeight = if (list.height > 0) list.height else list.layoutParams?.height ?: 0
			if (listHeight <= 0) return
			// Worked example: with a 600 px list, extra 0 and the short-form ratio 2.0680273, the
			// row is 600 px tall and (600 / 2.0680273).toInt() = 290 px wide. A height of
			// MATCH_PARENT or WRAP_CONTENT is negative, so it stops at the check above.
			val height = listHeight - extra
			item.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams((height / ratio).toInt(), height)
		}

		fun bindItem(jData: JsonObject) {
			super.bind(jData)
			val jCreator = JsonUtils.getJsonObject(jData, "creator")

			// Live cards use title_img.thumb and fall back to creator.img, and they also show that
			// URL in the profile image. The other types use img_thumb and fall back to img.
			var imgUrl = when(contentType) {
				ContentType.Live -> {
					JsonUtils.getString(JsonUtils.getJsonObject(jData, "title_img"), "thumb", "")
					.let {
						if(it.isEmpty()) {
							JsonUtils.getString(jCreator, "img", "")
						} else {
							it
						}
					}.also {
						binding.profileImage.setImageUrl(it)
					}
				}
				else -> {
					// 썸네일이 없으면 원본 이미지 사용
					JsonUtils.getString(jData, "img_thumb","")
						.let {
							if(it.isEmpty()) {
								JsonUtils.getString(jData, "img", "")
							} else {
								it
							}
						}
				}
			}
			binding.thumbImage.setRequestManager((context as BaseActivity).glide())
				.setRound(true)
				.setThumbnail(0.8f)
				.load(imgUrl)

			binding.actionText.text = JsonUtils.getString(jData, "title", "")

			val text = when(contentType) {
				ContentType.Live -> {
					// With no with_member entries, only the creator's artist name is shown.
					// Otherwise the format string receives the artist name and the member count.
					if(JsonUtils.getStringList(jData, "with_member").size == 0) {
						// without member
						JsonUtils.getString(jCreator, "artist_name", "")
					} else {
						context.getString(R.string.popup_live_title_with_other).format(JsonUtils.getString(jCreator, "artist_name", ""), JsonUtils.getStringList(jData, "with_member").size)
					}
				}
				else -> {
					// Non-Live names come from mGroupMap, which is filled through addGroupMap. The
					// key -99 is used when group_no is absent.
					val groupNo = JsonUtils.getInt(jData,"group_no", -99)
					JsonUtils.getString(mGroupMap[groupNo], "group_name", "")
				}
			}
			binding.nameText.text = text

			// A yes value in new_yn shows the action image. A missing field counts as false and
			// hides it, which also resets a recycled row.
			if(JsonUtils.getYesNoBoolean(jData, "new_yn", false)) {
				ViewUtils.showWithFade(binding.actionImage)
			} else {
				ViewUtils.hideView(binding.actionImage)
			}

			if(contentType == ContentType.ShortForm) {
				// A missing media_type counts as SHORTS, and any code other than the three known
				// ones also gets the shorts icon.
				val levelImage = JsonUtils.getInt(jData, "media_type", ContentPlayerView.MediaType2.SHORTS.code).let {
					when {
						it == ContentPlayerView.MediaType2.SHORTS.code -> R.drawable.ic_shortform_24
						it == ContentPlayerView.MediaType2.TIKTOK.code -> R.drawable.ic_short_tiktok_24
						it == ContentPlayerView.MediaType2.REELS.code -> R.drawable.ic_short_reels_24
						else -> R.drawable.ic_shortform_24
					}
				}
				binding.levelImage.setImageResource(levelImage)
			} else {
				if(contentType == ContentType.Live) {
					// 프로필 이미지
					if(profileImage != null) {
						// The first with_member entry with a non-empty img supplies the avatar,
						// and nameText moves 10dp in to make room. With no members, the avatar is
						// hidden and the margin drops back to 5dp.
						JsonUtils.getStringList(jData, "with_member").let {
							if(it.isNotEmpty()) {
								var imgUrl = ""
								for(i in 0 until it.size) {
									imgUrl = JsonUtils.getString(it[i], "img", "")
									if(imgUrl.isNotEmpty()) break
								}
								ViewUtils.showWithFade(profileImage!!)
								profileImage!!.setImageUrl(imgUrl)
								(binding.nameText.layoutParams as ConstraintLayout.LayoutParams).apply {
									marginStart = ViewUtils.dpToPx(10.0f)
									binding.nameText.layoutParams = this
								}
							} else {
								ViewUtils.hideView(profileImage!!)
								(binding.nameText.layoutParams as ConstraintLayout.LayoutParams).apply {
									marginStart = ViewUtils.dpToPx(5.0f)
									binding.nameText.layoutParams = this
								}
							}
						}
					}

					// 시청자 표시
					JsonUtils.getInt(jData, "viewer_count", 0).let {
						// A missing viewer_count counts as 0 and still shows "0". Only a negative
						// count hides the info badge.
						if(it >= 0) {
							ViewUtils.showWithFade(binding.infoLayout)
							binding.infoText.text = it.toString()
						} else {
							ViewUtils.hideView(binding.infoLayout)
						}
					}

					// 그룹 이름
					val groupNo = JsonUtils.getInt(jCreator, "group_no", -1)
					// Live group names come from ShareGroupRepository keyed by the creator's
					// group_no. When no group is found, the level text is hidden.
					ShareGroupRepository.getGroup(groupNo)?.let {
						ViewUtils.showWithFade(binding.levelText)
						binding.levelText.text = JsonUtils.getString(it, "group_name", "")
					} ?: ViewUtils.hideView(binding.levelText)

					JsonUtils.getString(jData, "camera_mode", "").let {
						// An empty camera_mode hides the status frame. "camera" shows one icon,
						// and any other non-empty value shows the screen icon.
						when(it.isEmpty()) {
							true -> {
								ViewUtils.hideView(binding.statusFrame)
							}
							else -> {
								when(it.equals("camera")) {
									true -> {
										ViewUtils.showWithFade(binding.statusFrame)
										binding.coverImage.setImageResource(R.drawable.ic_img_camera_32)
									}
									else -> {
										ViewUtils.showWithFade(binding.statusFrame)
										binding.coverImage.setImageResource(R.drawable.ic_img_camera_screen_24)
									}
								}
							}
						}
					}

					// 라이브 참여 방식
					JsonUtils.getInt(jData, "participate_type", 0).let {
						// Codes 1 to 3 pick a footer label. Any other code gives an empty string,
						// which hides the footer below.
						when (it) {
							1 -> {
								context.getString(R.string.text_livecontent_everyone)
							}
							2 -> {
								context.getString(R.string.text_livecontent_following)
							}
							3 -> {
								context.getString(R.string.text_livecontent_ticket)
							} else -> {
								""
							}
						}
					}.let {
						if (it.isNotEmpty()) {
							binding.footerText.text = it
							ViewUtils.showWithFade(binding.footerText)
						} else {
							ViewUtils.hideView(binding.footerText)
						}
					}
				}
			}
		}

		override fun onClick(v: View) {
			val listener = onItemClick
			// Reads onItemClick at click time, so the listener can be assigned after holders
			// exist.
			listener?.onItemAction(v, bindingAdapterPosition, boundData!!)
		}
	}

	/**
	 * Read by every holder at creation and by bindItem on each bind. applyContentType is the
	 * method that sets it together with the list height.
	 */
	var contentType = ContentType.Media
	private var activity : BaseActivity? = null
	var onItemClick: ItemActionListener? = null
	var mListAdapter = ContentAdapter()
	var mGroupMap = HashMap<Int, JsonObject>()
	var mIsUsedEmptyView: Boolean = false

	/**
	 * Inflated without a parent and attached in initViews. It has to stay above the init block,
	 * because Kotlin runs initializers in textual order.
	 */
	var binding = ListHeaderBinding2.inflate(LayoutInflater.from(context))

	init {
		initViews()
	}

	private fun initViews() {

		addView(binding.root)

		binding.titleText.setOnClickListener(this)
		binding.iconImage.setOnClickListener(this)

		binding.listView.apply {
			isNestedScrollingEnabled = false
			layoutManager = RVLinearManager(activity, LinearLayoutManager.HORIZONTAL, false)
			addItemDecoration(DividerDecoration(dpToPx(11.0f),
				0))
			adapter = mListAdapter
		}
		// The empty view is only switched on by bindContents when mIsUsedEmptyView is true.
		binding.listView.setEmptyView(binding.contentLayout)

		// Adapter-level item actions are forwarded to whatever onItemClick holds at the moment of
		// the event.
		mListAdapter.setListener(object : ItemActionListener {
			override fun onItemAction(v: View, i: Int, item: Any?) {
				onItemClick?.onItemAction(v, i, item)
			}
		})

	}

	/**
	 * Also resets the title style and root padding. Live shows the arrow and sets a 200dp list,
	 * ShortForm sets 330dp, and Media leaves the size alone. For example, a 330dp list with the
	 * short-form ratio gives rows about 160dp wide.
	 */
	fun applyContentType(type: ContentType) {
		binding.apply {
			titleText.setTextColor(Color.BLACK)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
			root.setPadding(0, 0, 0,0)
			contentType = type
			when(contentType) {
				ContentType.Live -> {
					ViewUtils.showWithFade(arrowImage)
					ViewUtils.setSize(listView, 0, dpToPx(200.0f))
				}
				ContentType.ShortForm -> {
					ViewUtils.setSize(listView, 0, dpToPx(330.0f))
				}
				else -> false
			}
		}
	}

	fun bindContents(activity  : BaseActivity?, title: String, dataList : ArrayList<JsonObject>) {
		this.activity = activity
		binding.titleText.text = title
		// Replaces the previous items completely, not just appending to them, and then redraws the
		// whole list.
		mListAdapter.clearItems()
		mListAdapter.addItems(dataList)
		mListAdapter.notifyDataSetChanged()

		//데이터가 없을 경우 empty 설정
		if(mIsUsedEmptyView) {
			// The header title and icon are hidden while the empty view shows and restored once
			// items exist.
			binding.listView.setShowEmptyView((mListAdapter.itemCount<=0))

			if(binding.listView.isEmptyViewVisible()) {
				binding.titleText.visibility = View.GONE
				binding.iconImage.visibility = View.GONE
			} else {
				binding.titleText.visibility = View.VISIBLE
				binding.iconImage.visibility = View.VISIBLE
			}
		}
	}

	fun addGroupMap(gMap : HashMap<Int, JsonObject>) : ContentListView {
		// Merges entries into the map. A duplicate group number takes the new object, and the view
		// itself is returned so calls can be chained.
		this.mGroupMap.putAll(gMap)
		return this
	}

	fun setMoreButtonVisible(visible : Boolean) {
		if(visible) {
			// Only the title's listener is toggled. The icon keeps the listener it got in
			// initViews but is hidden.
			binding.iconImage.visibility = View.VISIBLE
			binding.titleText.setOnClickListener(this)
		} else {
			binding.iconImage.visibility = View.GONE
			binding.titleText.setOnClickListener(null)
		}
	}

	override fun onClick(v: View) {
		if(v == binding.titleText || v == binding.iconImage) {
			//all 버튼 클릭
			if(mListAdapter.itemCount>0) {
				onItemClick?.onItemAction(v, -1, mListAdapter.getItem(0)!!)
			}
		}
	}

}
