/*
 * Decorates nickname markers and inserts mentions in chat text views. A lazily loaded bitmap and a
 * cached marker tag read from the root config are shared across all calls. decorateMarkers either
 * swaps each marker for the session nickname or overlays it with an image span, depending on the
 * member type. insertMention places a colored @nickname or a marker at the caret.
 * replaceAndDecorate rewrites text and then re-decorates it through the same two styles.
 * getEditable lets spans be set directly on the displayed buffer.
 */
package com.bratalia.pocketdols.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.layout.ImageUtils
import app.layout.JsonUtils
import app.layout.TextSpanHelper

object ChatMentionHelper {
    /**
     * Loaded once on first use and reused for every marker span.
     */
    private var spanBitmap: Bitmap? = null
    private val mentionColor = Color.parseColor("#8cd7fd")
    /**
     * Empty means not yet loaded; nicknameTag fills it.
     */
    private var cachedNickname = ""

    private fun loadSpanBitmap(): Bitmap? {
        if (this.spanBitmap == null) {
            this.spanBitmap = ImageUtils.instance.loadBitmapResource(CApp.getInstance(), R.drawable.input_item_bg)
        }
        return this.spanBitmap
    }

    /**
     * TextView에서 Editable을 반환한다.
     * TextView.BufferType.EDITABLE로 버퍼를 선언하면 Editable 하위클래스가 보장된다.
     */
    private fun getEditable(view: TextView): Editable? {
        // Null text gives null. A non-Editable buffer is replaced by an editable copy, so spans
        // set on the result show in the view.
        val tx = view.text ?: return null
        if (tx is Editable) return tx
        view.setText(tx, TextView.BufferType.EDITABLE)
        return view.text as Editable
    }

    val nicknameTag: String
        get() {
            // Read from the root config on first access, with "[!]" used when the key is missing.
            // If the result is empty, it is read again on each access.
            if (this.cachedNickname.isEmpty()) {
                this.cachedNickname = JsonUtils.getString(AppConfig.getRootJson(), "nickname", "[!]")
            }
            return this.cachedNickname
        }


    /**
     * Handles nicknameTag markers inside the TextView text: general members get
     * the marker replaced by their nickname, others see each marker drawn with
     * the Bitmap-based ImageSpan.
     */
    @JvmStatic
    fun decorateMarkers(tv: TextView) {
        val isGeneralMember = LoginPresenter.UserSession.isGeneralMember(CApp.getInstance())
        val s = tv.text.toString()
        // Text shorter than the tag cannot contain it.
        if (s.length < this.nicknameTag.length) return

        if (!isGeneralMember) {
            var i = 0
            while (i < s.length) {
                // The search is case-sensitive, and stepping to idx + 1 also finds overlapping
                // markers. For "ab[!]c" with tag "[!]", the span covers offsets 2 to 5.
                val idx = s.indexOf(this.nicknameTag, i, false)
                if (idx < 0) break
                val end = idx + this.nicknameTag.length
                getEditable(tv)!!.setSpan(
                    ImageSpan(CApp.getInstance(), loadSpanBitmap()!!),
                    idx,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                i = idx + 1
            }
        } else {
            val idx = s.indexOf(this.nicknameTag, 0, false)
            if (idx >= 0) {
                // Every occurrence is replaced. setText resets the caret, so an EditText gets it
                // moved back to the end.
                tv.setText(s.replace(this.nicknameTag, LoginPresenter.UserSession.getNickname(), false))
                if (tv is EditText) {
                    tv.setSelection(tv.getText().length)
                }
            }
        }
    }

    /**
     * - json 이 있으면 커서 위치에 @닉네임 삽입 후 TextSpanHelper 로 하이라이트
     * - 없으면 nicknameTag 를 삽입하고 Bitmap ImageSpan 으로 꾸민다
     */
    fun insertMention(tv: TextView, json: JsonObject?) {
        // selectionStart is -1 when the view has no selection, and then neither branch edits the
        // text.
        val cursor = tv.selectionStart

        if (json != null) {
            val nick = JsonUtils.getString(json, "mb_nick", "")
            if (TextUtils.isEmpty(nick)) return

            val insert = "@$nick"
            val index = tv.selectionStart

            if (index >= 0 && tv.length() >= index) {
                // Example: "hi there" with caret 3 and nick "kim" gives "hi @kimthere" with the
                // caret at 7. The parts are joined as plain strings, so earlier spans are not
                // carried into the new text.
                val left = tv.text.subSequence(0, index)
                val right = tv.text.subSequence(index, tv.length())

                val spanHelper = TextSpanHelper()
                spanHelper.applySpan("$left$insert$right", mentionColor, insert)
                tv.setText(spanHelper, TextView.BufferType.SPANNABLE)

                if (tv is EditText) {
                    tv.setSelection(left.length + insert.length)
                }
            }
        } else if (cursor >= 0) {
            val editable = getEditable(tv)!!
            editable.insert(cursor, this.nicknameTag)
            // With a collapsed caret, the selection point is pushed past the inserted tag, so end
            // equals cursor plus the tag length.
            val end = tv.selectionEnd
            editable.setSpan(
                ImageSpan(CApp.getInstance(), loadSpanBitmap()!!),
                cursor,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    /**
     * 본문 문자열을 치환한다. 새 문자열에 nicknameTag 가 있으면 마커로 꾸미고, 없으면 mentionColor 로 하이라이트한다.
     */
    fun replaceAndDecorate(tv: TextView, oldSpan: String?, newSpan: String?) {
        val s = tv.getText().toString()
        // Both arguments must be non-null. Every occurrence is replaced case-sensitively, while
        // the tag check below ignores case.
        val replaced = s.replace(oldSpan!!, newSpan!!, false)
        if (newSpan.contains(this.nicknameTag, true)) {
            tv.setText(replaced)
            decorateMarkers(tv)
        } else {
            tv.setText(replaced)
            val spanHelper = TextSpanHelper()
            spanHelper.applySpan(replaced, mentionColor, newSpan)
            tv.setText(spanHelper, TextView.BufferType.SPANNABLE)
        }
    }
}
