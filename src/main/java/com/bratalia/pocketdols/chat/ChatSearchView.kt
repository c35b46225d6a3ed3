/*
 * Implements the in-chat message search bar as a ConstraintLayout that inflates its own input row.
 * The IME search action sends the keyword and the room number to the chat service. SearchCallback
 * then either hands the returned message indexes to showSearchResults or clears the search state
 * and shows a no-result dialog. Arrows, counter text and highlighting live in the ChatRoomBinding
 * given to setChatView, and setChatView and setRoom must be called before searching or toggling
 * visibility. searchArray and searchIndex form the shared cursor that moveSearchResult steps
 * through.
 */
package com.bratalia.pocketdols.chat

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.ChatRoomBinding
import app.binding.InputRowBinding
import app.dialog.ImageDialog
import network.ApiCallback
import app.ui.recycler.ViewUtils
import app.layout.AppUtils
import app.layout.JsonUtils
import java.util.HashMap

/**
 * A null context throws here because of the non-null assertion.
 */
class ChatSearchView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {

  var binding: InputRowBinding
  lateinit var chatBinding: ChatRoomBinding
  lateinit var act: BaseActivity

  var mRoomData: ChatSession? = null
  var searchIndex: Int = 0
  /**
   * Message indexes from the last successful search; null means no search is active.
   */
  var searchArray: JsonArray? = null
  /**
   * Bottom margin of iconFour saved while the arrows are shown, restored when they are hidden.
   */
  var scrollBtnMarginBottom = 0

  init {
    binding = InputRowBinding.inflate(LayoutInflater.from(context),this,true)
    initView()
  }

  private fun initView() {
    act = BaseActivity.fromContext(context)
    binding.labelText.setOnClickListener { setSearchVisible(false) }
    binding.iconImage.setOnClickListener { binding.inputText.setText("") }
    // Any search action is consumed, but a request is sent only when the keyword is non-empty and
    // a room is set.
    binding.inputText.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        val keyword = binding.inputText.text.toString()
        if (keyword.isNotEmpty() && mRoomData != null) {
          RetrofitClient
            .createApi(ApiConfig.ChatService::class.java)
            .findMessage(mRoomData!!.roomNo, keyword)
            .enqueue(SearchCallback(this, keyword, act))
        }
        true
      } else {
        false
      }
    }
  }

  /**
   * Returns false after closing a visible bar and true otherwise, so the caller can tell whether
   * this view used the back press.
   */
  fun onBackPressed(): Boolean {
    if (visibility == View.VISIBLE) {
      setSearchVisible(false)
      return false
    }
    return true
  }

  fun setChatView(cb: ChatRoomBinding) {
    chatBinding = cb
    // iconEight moves forward (searchIndex grows) and iconSeven moves back.
    chatBinding.iconEight.setOnClickListener { moveSearchResult(true) }
    chatBinding.iconSeven.setOnClickListener { moveSearchResult(false) }
  }

  fun setRoom(room: ChatSession) {
    mRoomData = room
  }

  fun setArrowEnabled(btn: ImageView, byAlpha: Boolean) {
    btn.isEnabled = byAlpha
    if (byAlpha) {
      btn.alpha = 1f
    }else {
      btn.alpha = 0.3f
    }
  }

  /**
   * Each element becomes a message-index key in a map of true values, and the list loads around
   * the first element. For [120, 87, 45], index 0 loads around 120 with iconEight enabled and
   * iconSeven disabled; a single result disables both.
   */
  fun showSearchResults(word: String, array: JsonArray) {
    searchArray = array
    val wMap = HashMap<Int, Boolean>() //JsonArray->map
    array.forEach {
      wMap[it.asInt] = true
    }
    searchIndex = 0
    mRoomData?.setTitleAndExtra(word, wMap)
    chatBinding.chatList.highlightSearchWord(word, wMap)
    chatBinding.chatList.loadMessagesAround(array[searchIndex].asInt)
    if(array.size() == 1){
      setArrowEnabled(chatBinding.iconEight, false)
      setArrowEnabled(chatBinding.iconSeven, false)
    }else{
      setArrowEnabled(chatBinding.iconEight, true)
      setArrowEnabled(chatBinding.iconSeven, false)
    }
  }

  fun setSearchVisible(on: Boolean) {
    if(on){
      if (::chatBinding.isInitialized) chatBinding.run {
        ViewUtils.makeInvisible(includedBinding.root)
        ViewUtils.makeInvisible(iconSix)
        if (LoginPresenter.UserSession.isLoggedIn(context)) ViewUtils.makeInvisible(pointView)
        ViewUtils.hideView(attachPreview)
        ViewUtils.hideView(layoutThree)
      }
      visibility = View.VISIBLE
      setArrowVisible(true)
      // Posted so the keyboard is requested after the visibility change has been applied.
      binding.inputText.post { AppUtils.showKeyboard(act, binding.inputText) }
    }else{
      if (::chatBinding.isInitialized) chatBinding.run {
        includedBinding.root.visibility = View.VISIBLE
        iconSix.visibility = View.VISIBLE
        if (LoginPresenter.UserSession.isLoggedIn(context)) pointView.visibility = View.VISIBLE
        ViewUtils.showWithFade(layoutThree)
        if (attachPreview.hasAttachment()) ViewUtils.showWithFade(attachPreview)
        ViewUtils.hideView(textFour)
        textFour.text = ""
      }
      binding.inputText.setText("")
      ViewUtils.showWithFade(binding.iconImage)
      // Highlighting is cleared only when a search result set exists.
      if (searchArray != null) mRoomData?.extraInfo?.let { chatBinding.chatList.highlightSearchWord("", it) }
      mRoomData?.setTitleAndExtra(null, null)
      searchArray = null
      searchIndex = 0
      visibility = View.GONE
      setArrowVisible(false)
      AppUtils.hideKeyboard(act)
    }
    // Both branches end with both arrows disabled; unlike the guarded blocks above, this needs
    // chatBinding to be initialized.
    setArrowEnabled(chatBinding.iconEight, false)
    setArrowEnabled(chatBinding.iconSeven, false)
  }

  /**
   * Show and hide are expected to alternate, since the margin saved on show is the one hide
   * restores.
   */
  fun setArrowVisible(on: Boolean) {
    if (on) {
      ViewUtils.showWithFade(chatBinding.layoutFour)
      val lp = (chatBinding.iconFour.layoutParams as LinearLayoutCompat.LayoutParams)
      scrollBtnMarginBottom = lp.bottomMargin
      lp.bottomMargin = ViewUtils.dpToPx(34f)
    } else {
      ViewUtils.hideView(chatBinding.layoutFour)
      (chatBinding.iconFour.layoutParams as LinearLayoutCompat.LayoutParams)
        .bottomMargin = scrollBtnMarginBottom
    }
  }

  private fun moveSearchResult(next: Boolean) {
    // Does nothing when no results are loaded.
    val c = searchArray ?: return
    if (next) {
      if (searchIndex < c.size() - 1) {
        ++searchIndex
        val idx = c[searchIndex].asInt
        // A negative return makes it load messages around that index instead of scrolling.
        if (chatBinding.chatList.scrollToMessage(idx) < 0) {
          chatBinding.chatList.loadMessagesAround(idx)
        }
      }
    } else {
      if (searchIndex > 0) {
        --searchIndex
        val idx = c[searchIndex].asInt
        if (chatBinding.chatList.scrollToMessage(idx) < 0) {
          chatBinding.chatList.loadMessagesAround(idx)
        }
      }
    }
    // The counter counts down as the cursor moves forward: with 3 results, index 0 shows "3/3",
    // index 1 shows "2/3" and index 2 shows "1/3".
    chatBinding.textFour.text =
      (c.size() - searchIndex).toString() + "/" + c.size()
    // At the first result only forward is enabled, at the last only back is enabled, and in
    // between both are enabled.
    if(searchIndex == 0){
      setArrowEnabled(chatBinding.iconEight, true)
      setArrowEnabled(chatBinding.iconSeven, false)
    }else{
      if(searchIndex >= c.size() - 1 ){
        setArrowEnabled(chatBinding.iconEight, false)
        setArrowEnabled(chatBinding.iconSeven, true)
      }else{
        setArrowEnabled(chatBinding.iconEight, true)
        setArrowEnabled(chatBinding.iconSeven, true)
      }
    }
  }

  fun setTheme(theme: JsonObject?) {
    // Hex strings fall back to black or white when the theme lacks a key; the counter and arrow
    // color comes from the room's etcInfo rather than the theme.
    val c = ChatMessageView.parseColor(JsonUtils.getString(theme, "top_text_color", "000000"), "", "#000000")
    val mode = PorterDuff.Mode.SRC_IN
    binding.actionIcon.setColorFilter(c, mode)
    binding.labelText.setTextColor(c)
    binding.inputText.setTextColor(c)
    if (::chatBinding.isInitialized) {
      chatBinding.iconSix.setColorFilter(c, mode)
      val c2 = ChatMessageView.parseColor(JsonUtils.getString(theme, "common_chat_bg_color", "ffffff"), "", "#ffffff")
      chatBinding.layoutFour.setBackgroundColor(c2)
      val c3 = ChatMessageView.parseColor(
        JsonUtils.getString(mRoomData?.etcInfo, "common_img_attach_color", "000000"), "", "#000000")
      chatBinding.textFour.setTextColor(c3)
      chatBinding.iconEight.setColorFilter(c3, mode)
      chatBinding.iconSeven.setColorFilter(c3, mode)
    }
  }

  /**
   * Reports results for one keyword back into the view that sent the request.
   */
  class SearchCallback(val view: ChatSearchView, val keyword: String, activity: BaseActivity)
    : ApiCallback(activity) {

    override fun onSuccess(obj: JsonObject) {
      // Shows the server's msg text in a popup tagged "search_popup".
      view.act.showMessage(JsonUtils.getString(obj,"msg",""),"search_popup")
    }

    override fun onBody(obj: JsonObject) {
      val c = JsonUtils.getInt(obj, "total", 0)
      if(c > 0){
        AppUtils.hideKeyboard(view.act)
        ViewUtils.showWithFade(view.chatBinding.textFour)
        // "total/total" matches the counter moveSearchResult shows at index 0.
        view.chatBinding.textFour.text = "$c/$c"
        val g = obj.getAsJsonArray("list")
        view.showSearchResults(keyword, g)
      }else{
        // No results resets the same state that closing the bar does, but leaves the bar open so
        // the user can type another keyword.
        ViewUtils.hideView(view.chatBinding.textFour)
        if(view.searchArray != null) view.mRoomData?.extraInfo?.let { view.chatBinding.chatList.highlightSearchWord("", it) }
        view.mRoomData?.setTitleAndExtra(null, null)
        view.searchArray = null
        view.searchIndex = 0
        view.setArrowEnabled(view.chatBinding.iconEight, false)
        view.setArrowEnabled(view.chatBinding.iconSeven, false)
        ImageDialog().setMessage(view.act.getString(R.string.alert_chat_no_result))
          .setConfirmText(view.act.getString(android.R.string.ok))
          .show(view.act.supportFragmentManager, "msg_popup")
      }
    }
  }//class
} //class
