/*
 * Shows the logged-in user's push notifications as a paged list, with a category filter, summary
 * counts, per-date headers and swipe-to-delete rows. loadPushes drives all loading. With
 * reset=true it fetches the first page; onResume, pull-to-refresh, a filter change and non-NEW bus
 * events all call it this way. With reset=false it fetches the next page, using the last item's
 * "no" as the cursor. The isLoading flag stops further paging once a page comes back empty, and
 * only a reset clears it again. A per-user "last seen" push id in preferences decides whether a
 * NEW event is posted while the fragment is hidden. PushAdapter hides a row's date header when the
 * row shares its date with the row above it.
 */
package push.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig.NoticeService
import app.api.RetrofitClient
import app.binding.FilterListBinding3
import app.binding.MultiTextImageBinding
import app.layout.DateFormats
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.ui.swipe.SwipeHelperCallback
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.login.LoginPresenter
import common.lib.base.RVLinearManager
import event.SharedBus
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import network.ApiCallback

class PushFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The key is built from the user number, so each user has a separate stored id. The result
         * is -1 when nobody is logged in or nothing has been saved yet.
         */
        private fun getLastPushId(): Int {
            return if (LoginPresenter.UserSession.isLoggedIn(CApp.context)) {
                PrefStore.getInt("PUSH_LAST_ID_${LoginPresenter.UserSession.getUserNo()}", -1)
            } else {
                -1
            }
        }

        fun isNewPush(id: Int): Boolean {
            // For example, with a stored id of 120, id 121 counts as new and 120 does not. When
            // logged out, -1 is used, so any id of 0 or more counts as new.
            return id > getLastPushId()
        }

        /**
         * 마지막으로 조회한 push id를 저장
         */
        fun saveLastPushId(id: Int) {
            // Writes to the same per-user key format that getLastPushId reads. It does not check
            // the login state first.
            val userNo = LoginPresenter.UserSession.getUserNo()
            PrefStore.putInt("PUSH_LAST_ID_$userNo", id)
        }
    }

    /**
     * Does nothing without an attached activity or a logged-in user. The adapter is only changed
     * inside the response callback, so rows on screen stay as they are until the response arrives.
     */
    fun loadPushes(reset:Boolean) {
        if (activity != null) {
            if (LoginPresenter.UserSession.isLoggedIn(requireActivity())) {
                val last = if(reset) {
                    // A reset clears the end-of-list flag, so paging can resume after an earlier
                    // empty page had stopped it.
                    isLoading = false
                    null
                } else {
                    if(mAdapter.getLastItem() != null) {
                        // The cursor is the "no" of the last loaded item. A missing or
                        // non-positive value is sent as null, the same as in a reset request, but
                        // the results are still appended.
                        val lastId = JsonUtils.getInt(mAdapter.getLastItem() as JsonObject, "no", -1)
                        if (lastId > 0) lastId else null
                    } else {
                        null
                    }
                }

                // Reads the "param" of the selected filter. An empty value is sent as null, so no
                // category is applied.
                val categoryName = JsonUtils.getString(binding!!.filterView.mSelectedFilterObj ,"param", "")

                // The arguments are language, category, a page size of 30, the cursor and a
                // trailing null.
                val c = RetrofitClient.createApi(NoticeService::class.java).getPushList(LanguageBroadcastReceiver.getLanguage(),
                    if(categoryName.isEmpty()) null else categoryName,  // 카테고리
                    30,
                    last,
                    null
                )
                c.enqueue(object : ApiCallback(activity as BaseActivity) {
                    override fun onSuccess(obj: JsonObject) {
                        // Any errorcode other than 1001 shows the server's "msg" in a popup. This
                        // includes a missing errorcode, which is read as 0.
                        if(JsonUtils.getInt(obj,"errorcode", 0) != 1001){
                            (activity as BaseActivity)
                                .showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                        }
                    }
                    override fun onBody (obj: JsonObject) {
                        // The binding is null after onDestroyView, so a response that arrives
                        // after the view is gone is dropped.
                        if (binding == null) return
                        // Each "count" entry maps a date name to a count. put overwrites an
                        // existing entry, and a reset does not clear the map, so entries from
                        // earlier responses remain.
                        for(d in JsonUtils.getStringList(obj, "count")){
                            mAdapter.dateCounts.put(JsonUtils.getString(d,"nm", ""), JsonUtils.getInt(d, "cnt", 0))
                        }

                        // 요약 통계
                        // 요약 정보 표출
                        val summeries = JsonUtils.getStringList(obj, "summery")
                        // The first summary fills textOne and the second fills textTwo.
                        // A view with no matching entry is hidden.
                        if(summeries.isNotEmpty()) {
                            ViewUtils.showWithFade(binding!!.textOne)

                            // Produces text such as "Notice (3)" from the entry's "nm" and "cnt".
                            binding!!.textOne.text = JsonUtils.getString(summeries[0], "nm", "") + " (" + JsonUtils.getString(summeries[0], "cnt", "") + ")"
                        } else {
                            ViewUtils.hideView(binding!!.textOne)
                        }
                        if(summeries.size > 1) {
                            ViewUtils.showWithFade(binding!!.textTwo)

                            binding!!.textTwo.text = JsonUtils.getString(summeries[1], "nm", "") + " (" + JsonUtils.getString(summeries[1], "cnt", "") + ")"
                        } else {
                            ViewUtils.hideView(binding!!.textTwo)
                        }

                        // 푸시 목록
                        var list = JsonUtils.getStringList(obj, "list")

                        // Clearing happens only once fresh data is in hand, so a failed reload
                        // leaves the old list in place.
                        if(reset) {
                            mAdapter.clearItems()
                        }

                        if(list.size > 0) {
                            mAdapter.addItems(list)
                        } else {
                            // An empty page marks the end of the list. The scroll listener then
                            // ignores the bottom until the next reset sets isLoading back to
                            // false.
                            isLoading = true
                        }
                        // A full refresh is used because a reset may have removed every item as
                        // well as appending new ones.
                        mAdapter.notifyDataSetChanged()

                        // The empty view is shown only when the adapter has no rows after this
                        // response.
                        binding!!.recyclerView.setShowEmptyView(mAdapter.getItemCount() <= 0)

                        if(reset) {
                            // The NEW event is posted only while this fragment is not visible and
                            // the first returned item's number is above the stored id.
                            if (!this@PushFragment.isVisible() && list.size > 0 && isNewPush(JsonUtils.getInt(list[0], "no", -1))) {
                                // 새로운 글이 등록되었기에 NEW 표시 포인팅
                                SharedBus.post(SharedBus.Push(isNew = true))
                            }

                            // 첫 번째 항목의 번호 저장
                            if(list.size > 0) {
                                // The number is saved on every non-empty reset, even when visible,
                                // so the same item does not trigger NEW again. A missing "no" is
                                // saved as -1.
                                saveLastPushId(JsonUtils.getInt(list[0], "no", -1))
                            }
                        }
                    }
                })



            }

        }
    }

    var binding: FilterListBinding3?=null
        private set

    override fun onClick(v: View) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a container. onDestroyView clears this reference again.
        binding = FilterListBinding3.inflate(inflater)

        // 화면 클릭 막기 위해 빈 터치리스너 추가
        binding!!.root.setOnTouchListener { v, event -> true }

        // Setup View
        binding!!.recyclerView.setLayoutManager(layoutManager)
        // The empty view is not shown directly here; setShowEmptyView after each load decides its
        // visibility.
        binding!!.recyclerView.setEmptyView(binding!!.emptyText)
        // mAdapter is lateinit, so loadPushes must not run before this assignment. onResume comes
        // after onCreateView, which satisfies that.
        mAdapter = PushAdapter()

        binding!!.recyclerView.setAdapter(mAdapter)

        // 무한 스크롤
        binding!!.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Paging is checked only once scrolling settles, and never after the end of the
                // list has been reached.
                if(isLoading || newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                // When the final row is visible, the next page is requested using the last item's
                // number as the cursor.
                if(layoutManager.findLastVisibleItemPosition() == (layoutManager.itemCount - 1)) {
                    loadPushes(false)
                }
            }
        })

        // Refreshing reloads the first page.
        binding!!.refreshLayout.setOnRefreshListener { reloadOnRefresh() }

        // Setup swipe item
        swipeHelper = SwipeHelperCallback()
        // The swipe callback is kept in a field so that handlePushTouch can give it the
        // RecyclerView on each touch.
        val itemTouchHelper = ItemTouchHelper(swipeHelper!!)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)
        // The listener returns false, so the RecyclerView still receives every touch after the
        // swipe helper is updated.
        binding!!.recyclerView.setOnTouchListener { v, event -> handlePushTouch(v, event) }

        // Setup filter view
        binding!!.filterView.bindFilters(0, JsonUtils.getJsonArray(AppConfig.getServices(), "push_categories")) { position, filter ->
            reloadAfterUpdate(position, filter)
        }

        // Collection is tied to the view's lifecycle and stops when the view is destroyed. Events
        // with isNew=true are the ones this fragment posts itself, and they are ignored here. This
        // keeps its own NEW event from triggering another reload.
        viewLifecycleOwner.lifecycleScope.launch {
            val bus = SharedBus
            bus.events()
                .filterIsInstance<SharedBus.Push>()
                .collect {
                    event ->

                    // NEW 표시 이벤트가 아니면 목록을 다시 불러옴
                    if(!event.isNew) {
                        loadPushes(true)
                    }
                }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending callbacks check this null value before touching views.
        binding = null
    }

    // Fragment가 show/hide 되면 호출되는 메소드
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again marks the first row's number as seen. This is skipped when
        // the list is empty.
        if(!hidden && this.mAdapter.getItemCount() > 0) {
            // 첫 번째 항목의 번호 저장
            saveLastPushId(JsonUtils.getInt(this.mAdapter.getItem(0) as JsonObject, "no", -1))
        }
    }

    override fun onResume() {
        // Every resume reloads from the first page.
        super.onResume()

        // 리로딩
        loadPushes(true)
    }

    var isLoading: Boolean = false
    /**
     * Created on first access, which happens in onCreateView. It uses the activity attached at
     * that moment.
     */
    val layoutManager: RVLinearManager by lazy {
        RVLinearManager(activity, RecyclerView.VERTICAL, false)
    }

    private fun reloadOnRefresh(){
        loadPushes(true)
        // The refresh spinner is stopped right away rather than when the response arrives.
        binding!!.refreshLayout.isRefreshing = false
    }

    private var swipeHelper: SwipeHelperCallback?=null
    private fun handlePushTouch (view: View, motionEvent: MotionEvent) : Boolean {
        // to Item swipe
        swipeHelper!!.setRecyclerView(binding!!.recyclerView)

        // Returning false leaves the touch unconsumed.
        return false
    }

    /**
     * The position and filter arguments are not used; loadPushes reads the selection from
     * filterView itself.
     */
    private fun reloadAfterUpdate(position: Int, filter: JsonObject) {
        loadPushes(true)
    }

    lateinit var mAdapter: PushAdapter

    /**
     * Binds each push row and owns the per-date counts used in the date headers.
     */
    inner class PushAdapter: ItemListAdapter() {
        // 날별짜로 합계 정보를 담아놓을 맵
        val dateCounts = HashMap<String, Int>()

        /**
         * Each row has a swipe-revealed action area: labelOne deletes the push and labelTwo closes
         * the row. Tapping the container opens the push's URL.
         */
        inner class PushViewHolder(private val binding: MultiTextImageBinding) : JsonViewHolder(binding.root), View.OnClickListener {

            override fun onItemReady() {
                binding.shapeableImage.setImageDrawable(null)
            }

            // Returns the action area's width in pixels as set by updateHeaderWidth, rather than a
            // 0–1 fraction.
            override fun getSwipeFraction(): Float {
                return binding.linearLayout.layoutParams.width.toFloat()
            }

            override fun getSwipeView(): View {
                return binding.container
            }

            override fun onClick(view: View) {
                // labelTwo only closes the row, and labelOne deletes then closes it. Any other
                // registered view, which is the container, opens the deep link when a "url" is
                // present.
                if (view == binding.labelTwo) {
                    resetSwipe()
                } else if (view == binding.labelOne) {
                    // delete push
                    deletePush()

                    resetSwipe()
                } else {
                    // 해당 항목 클릭
                    if (!TextUtils.isEmpty(JsonUtils.getString(this.boundData as JsonObject, "url", ""))) {
                        val uri = Uri.parse(JsonUtils.getString(this.boundData as JsonObject, "url", ""))

                        ActDeepLink.runDeepLink(requireActivity() as BaseActivity, uri, null, true)
                    }
                }
            }
            // Because the view has no parent when inflated, its layout params are replaced here
            // with full width and wrapped height.
            init {
                // The view is inflated without a parent, so its XML layout params are lost and set here.
                binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                binding.labelTwo.setOnClickListener(this)
                binding.labelOne.setOnClickListener(this)
                binding.container.setOnClickListener(this)
            }

            private fun deletePush() {
                // The bound object is captured now, so the removal targets this item even if the
                // holder is rebound before the response.
                val data = boundData
                val id = JsonUtils.getInt(data as JsonObject, "no", -1)
                val c = RetrofitClient.createApi(NoticeService::class.java).deletePush(LanguageBroadcastReceiver.getLanguage(), id)

                c.enqueue(object : ApiCallback(activity as BaseActivity) {
                    override fun onSuccess(obj: JsonObject) {
                        (activity as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    override fun onBody (obj: JsonObject) {
                        // 정상 삭제됨
                        // 아이템을 삭제
                        val items = this@PushAdapter.getItems()
                        // The position is -1 when the item is already gone, for example after a
                        // reset cleared the list, and then nothing is changed.
                        val pos = items.indexOf(data)
                        if (pos < 0) return

                        items.remove(data)
                        // The row that followed the deleted item is marked changed so its date
                        // header is recomputed against its new previous row.
                        notifyItemChanged(pos + 1)
                        notifyItemRemoved(pos)
                    }
                })
            }

            // Each visible child of the action area adds 60dp. For example, two visible labels
            // give a width of 120dp converted to pixels. This width is what getSwipeFraction
            // reports.
            private fun updateHeaderWidth() {
                val layout = binding.linearLayout.layoutParams as FrameLayout.LayoutParams

                // 자식 뷰의 갯수
                val visibleChild = binding.linearLayout.childCount
                var w = 0

                for(i in 0..(visibleChild-1)) {
                    val child = binding.linearLayout.getChildAt(i)

                    // 보여지는 아이템
                    if(child.visibility == View.VISIBLE) {
                        w += ViewUtils.dpToPx(60f)
                    }
                }

                layout.width = w

                binding.linearLayout.setLayoutParams(layout)

                resetSwipe()
            }

            private fun resetSwipe() {
                binding.container.translationX = 0f
                itemView.setTag(false)
            }

            // When hide is true, the date header is hidden because the previous row has the same
            // date.
            fun bindItem(data: JsonObject, hide:Boolean) {
                super.bind2(data)

                // 영역 계산
                if(hide) {
                    ViewUtils.hideView(binding.primaryText)
                    ViewUtils.hideView(binding.secondaryText)
                } else {
                    ViewUtils.showWithFade(binding.primaryText)
                    ViewUtils.showWithFade(binding.secondaryText)

                    val date = JsonUtils.getString(data, "regdate_string", "")
                    binding.primaryText.text = date

                    // The count comes from dateCounts, which is filled from the "count" entries of
                    // the list responses.
                    val c = dateCounts[date]
                    // The count is written only when it is positive; otherwise the text is cleared.
                    if(c != null && c > 0) {
                        binding.secondaryText.text = c.toString()
                    } else {
                        binding.secondaryText.text = ""
                    }
                }
                // The action area's width is recalculated on every bind, and this also closes any
                // leftover swipe.
                updateHeaderWidth()

                // 이미지
                val pushImage = JsonUtils.getString(data, "from_profile_img", "")
                // When an image URL is present it is loaded with the logo as placeholder;
                // otherwise the logo is set directly.
                if(!TextUtils.isEmpty(pushImage)) {
                    (activity as BaseActivity).getOrCreateRequestManager().load(pushImage).placeholder(R.drawable.logo_rect_small).into(binding.shapeableImage)
                } else {
                    binding.shapeableImage.setImageResource(R.drawable.logo_rect_small)
                }
                // The badge is shown only when "from_artist_yn" is a yes value; otherwise it is
                // removed from the layout.
                val fromArtist = JsonUtils.getYesNoBoolean(data, "from_artist_yn", false)
                binding.imageView.visibility = if (fromArtist) View.VISIBLE else View.GONE

                // 푸시 제목
                binding.labelFour.text = JsonUtils.getString(data, "title","")

                // 푸시 컨텐츠
                binding.tertiaryText.text = JsonUtils.getString(data, "message", "")

                // 푸시 날짜 파싱
                val dateString = JsonUtils.getString(data, "regdate", "")
                if(dateString.length > 0) {
                    // "regdate" is parsed as a UTC timestamp with the pattern yyyy-MM-dd HH:mm:ss
                    // and shown as HH:mm.
                    binding.labelThree.text = DateFormats.instance.formatMillis(DateFormats.instance.parseToMillis(dateString,"yyyy-MM-dd HH:mm:ss","UTC"), "HH:mm")
                } else {
                    binding.labelThree.text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Inflated without a parent; the PushViewHolder init sets the missing layout params.
            val binding = MultiTextImageBinding.inflate(LayoutInflater.from(parent.context))
            return PushViewHolder(binding)
        }

        override fun getItemId(position: Int): Long {
            // The stable id is the item's "no", or -1 when it is missing.
            return JsonUtils.getLong(getItem(position) as JsonObject, "no", -1L)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as JsonViewHolder, position)
        }

        override fun bindItem(holder: JsonViewHolder, position: Int) {
            // For example, with dates A, A, B at positions 0–2, position 0 shows its header,
            // position 1 hides it and position 2 shows it.
            val sameDate = if (position == 0) {
                false
            } else {
                val date = JsonUtils.getString(getItem(position-1) as JsonObject, "regdate_string", "")
                val current = JsonUtils.getString(getItem(position) as JsonObject, "regdate_string", "")

                if(date == current) {
                    true
                } else {
                    false
                }
            }

            val pushHolder = holder as PushViewHolder
            pushHolder.bindItem(getItem(position) as JsonObject, sameDate)
        }

    }

}
