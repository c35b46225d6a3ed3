/*
 * Shows a WebView together with a Compose list of fixed group entries. onCreate inflates the
 * binding, loads a start page through WebViewController and wires pull-to-refresh. It then calls
 * initCrawling, which registers a callback that stores the HTML string the controller hands it and
 * sets the Compose content. The lifecycle overrides pass pause, resume and destroy on to the
 * WebView. Back presses step through the page history first.
 */
package com.bratalia.pocketdols.activity.test

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.binding.WebComposeBinding
import app.dialog.ImageDialog
import app.support.WebViewController
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.dp2sp
import com.bratalia.pocketdols.profile.ActGroupProfileJC
import log.Logger

/**
 * A web page with the groups' release list under it: a row's name shows the group's links in a
 * popup, its "프로필" opens the group's profile; the page's HTML is kept once it has loaded.
 */
class ActTestWebViewCrawling : BaseActivity() {

    /**
     * The constructor values are fixed in groupItems. isSelected is Compose state, so changing it
     * redraws the row. title, uploadStatus, imageUrl and date are plain body properties, so they
     * take no part in the data class's equals, hashCode or copy.
     */
    data class GroupItem(
        val groupNo: Int,
        val name: String,
        val state: String,
        val melonUrl: String,
        val appleUrl: String,
        val spotifyUrl: String,
        val youtubeUrl: String,
        val mv: String,
    ) {
        var isSelected by mutableStateOf(false)
        var title = ""
        var uploadStatus = ""
        var imageUrl = ""
        var date = ""

        /**
         * The text the row's popup shows. state, mv, isSelected and uploadStatus are left out.
         */
        override fun toString(): String =
            "groupNo = $groupNo\n" + "name = $name\n" + "melonUrl = $melonUrl\n" + "appleUrl = $appleUrl\n" +
                "spotifyUrl = $spotifyUrl\n" + "youtubeUrl = $youtubeUrl\n" + "\n\n\n\n" + "title = $title\n" +
                "imageUrl = $imageUrl\n" + "date = $date\n"
    }

    /** Set in onCreate. */
    lateinit var binding: WebComposeBinding
    /**
     * The latest HTML handed to htmlCallback; empty until the first callback.
     */
    private var html = ""

    /** Row order on screen is this list's order; groupNo is what the profile screen receives. */
    private val groupItems = arrayListOf(
        GroupItem(144, "기수", "대기중", "https://www.melon.com/song/detail.htm?songId=35667787", "https://music.apple.com/kr/album/drive/1645972084?i=1645972087", "https://open.spotify.com/track/2AaKHfIiF0fSHo2OA8y446", "https://music.youtube.com/watch?v=EGu6YFNRUW4&si=_t3VKgcPpR2g4jC0", "https://youtu.be/Bmrvl_sdvqI?si=w5KTGKnhuItxzfYE"),
        GroupItem(107, "Mfect", "진행중", "https://www.melon.com/song/detail.htm?songId=35708535", "https://music.apple.com/kr/album/meaningless/1649460077?i=1649460078", "https://open.spotify.com/track/0OM2IJCXIuuIX9uX862ggg?si=15ebd398762a4ed4", "https://music.youtube.com/watch?v=l_7QG8Ju-OU&si=dcVS-WDJqw__h7N-", "https://youtu.be/J1NEGhOyJWs?si=sc1dTrfb1DM6JS-6"),
        GroupItem(103, "Previous", "진행중", "https://www.melon.com/song/detail.htm?songId=36094069", "https://music.apple.com/kr/album/omg/1670266306?i=1670266317", "", "https://music.youtube.com/watch?v=HdZJWNje4rI&si=ZXWcYNHWbuc1nf8m", ""),
        GroupItem(110, "ANTARES", "진행중", "https://www.melon.com/song/detail.htm?songId=36371690", "https://music.apple.com/kr/album/runaway/1682475302?i=1682475314", "https://open.spotify.com/track/4W2CMppLMVvaH6rxpM3mO9?si=ae515940e513478d", "https://music.youtube.com/watch?v=8No0yVIICMk&si=0bix87yutUW4kQdd", "https://youtu.be/XO-2iVYSGk4?si=-C_8cuKTg84UkWTC"),
        GroupItem(104, "박로시", "진행중", "https://www.melon.com/song/detail.htm?songId=36487496", "https://music.apple.com/kr/album/luv-myself/1690102935?i=1690103146", "https://open.spotify.com/track/6NBrhrYnLHeKHUcmjWs4nZ?si=a53c18a49ec24e80", "https://music.youtube.com/playlist?list=OLAK5uy_m2oUA81m6omPy8fuI1Maz43UKp2Nvupeg&si=muHo-E2lnqdc7-7k", "https://youtu.be/ef1BhJ3Ca_0?si=1jBThKEp96i1Nc2V"),
        GroupItem(111, "VVS", "진행중", "https://www.melon.com/song/detail.htm?songId=36730065", "https://music.apple.com/kr/album/bang-bang/1703773160?i=1703773162", "https://open.spotify.com/track/6hzLFi9eBA66UyBfGzeNMd?si=d090d8e37d334ed6", "https://music.youtube.com/watch?v=BbJX66dGTuo&si=EGkrv2jEZ2otbgYI", "https://youtu.be/HNnFegT9TPQ?si=TpVkBRb3gT9BeptT"),
        GroupItem(136, "아이디얼스", "진행중", "https://www.melon.com/song/detail.htm?songId=36866765", "https://music.apple.com/kr/album/stars/1720692756?i=1720692762", "https://open.spotify.com/track/0Wes8mildhpOo1pguWGG9d?si=a058ac4bba8c4aa8", "https://music.youtube.com/watch?v=XwBAiuArZaM&si=ppEK2yaJXZNrmEuJ", "https://youtu.be/O4wsoCjf4nI?si=jkrB2vFImiw_ILeq"),
        GroupItem(124, "양승호", "진행중", "https://www.melon.com/song/detail.htm?songId=37342925", "https://music.apple.com/kr/album/%EC%9E%83%EC%96%B4%EB%B2%84%EB%A6%B0-%EA%B2%83%EB%93%A4/1736913279?i=1736913282", "https://open.spotify.com/track/2KI2CWuVe3HI1HtMDNf2Mh?si=2c3edacf50554297", "https://music.youtube.com/watch?v=XePAiTsv0xI&si=OhqpGEGSJED_2LAS", "https://youtu.be/xJ-Zt_PpxkQ?si=QYJGlCubZ14mSIPb"),
        GroupItem(137, "엔카이브", "진행중", "https://www.melon.com/song/detail.htm?songId=37394937", "https://music.apple.com/kr/album/racer/1739549054?i=1739549056", "https://open.spotify.com/track/4VZpFlqSmkNeCSTihvmrTc?si=dddd1589a7404126", "https://music.youtube.com/watch?v=QRa60xvs2r4&si=HYAaVxppZUDDDhbu", "https://youtu.be/WRzITxzHra0?si=2hW66lnkBLEJxZy5"),
        GroupItem(118, "DAYCHILD", "진행중", "https://www.melon.com/song/detail.htm?songId=37491069", "https://music.apple.com/kr/album/illumination/1743881474?i=1743881477", "https://open.spotify.com/track/4U7jrNg1nkR8XhvJrFNt2M?si=7488a4c1d0524297", "https://music.youtube.com/watch?v=_IqY5oQvgXg&si=iZe6ss4mwZ2m86ik", "https://www.youtube.com/watch?v=UO31DpzRLR8"),
        GroupItem(120, "비아워즈", "진행중", "https://www.melon.com/song/detail.htm?songId=37556170", "https://music.apple.com/kr/album/be-ur-girl/1748035884?i=1748035885", "https://open.spotify.com/track/6FmUwDBluJMW0GI5DJDc1z?si=e3c8bd65c8b4465d", "https://music.youtube.com/watch?v=aeV_w2Vdyd0&si=SMtJAm2RYK5LucuL", "https://youtu.be/Dk8cOPwF7VQ?si=MzLUdzbKt_9RxHo7"),
        GroupItem(119, "유희도", "진행중", "https://www.melon.com/song/detail.htm?songId=37678615", "https://music.apple.com/kr/album/still-love/1754102328?i=1754102659", "https://open.spotify.com/track/5iLqnKtFv0N4VUKsqHdFEk?si=a3ca9fcf23734ed3", "https://music.youtube.com/watch?v=nu_n8AQneKc&si=D-C_OarkMePDFKMu", "")
    )

    /**
     * Created in onCreate before loadUrl, and initCrawling needs it to be set already.
     */
    private lateinit var mWebViewHelper: WebViewController
    private var url: String? = null
    private var forceInner = false

    /**
     * While the WebView has history, this steps back one page and returns false; with no history
     * left it returns true.
     */
    override fun handleBackPressed(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return false
        }
        return true
    }

    @Composable
    fun ComposeMain() {
        Column {
            LazyColumn(Modifier.background(Color.White)) {
                // groupItems is a plain list, not Compose state, so only an item's isSelected can
                // make its row redraw.
                items(groupItems) { item ->
                    Row(Modifier.clickable { ImageDialog().setMessage(item.toString()).show(supportFragmentManager, "end_popup") }) {
                        // An unselected row is drawn larger and in colour.
                        var fontSize = 16.dp2sp()
                        var textColor = Color.Black
                        if (!item.isSelected) {
                            fontSize = 20.dp2sp()
                            textColor = Color.Blue
                        }
                        // padding comes before clickable, so this row's click area lies inside the
                        // 8 dp inset. Taps on the inset itself reach the outer row's popup.
                        Row(Modifier.padding(8.dp).fillMaxWidth().clickable { openGroupProfile(item) }) {
                            CText(item.name, Modifier.weight(1f).clickable { }, textColor, fontSize)
                            CText("프로필", Modifier.clickable { openGroupProfile(item) }, textColor, fontSize)
                        }
                    }
                }
            }
        }
    }

    private fun openGroupProfile(item: GroupItem) {
        startActivity(Intent(this, ActGroupProfileJC::class.java).putExtra("EXTRA_GROUP_NO", item.groupNo))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        if (intent != null) {
            url = "https://www.google.com"
            forceInner = intent.getBooleanExtra("EXTRA_IS_FORCE_INNER", false)
            val str = url
            if (str == null) {
                finish()
                return
            }
            Logger.log("DEV0000_TEST_ActWebView mUrl = $str")
            // Wraps binding.webView, so the binding must be set first. The controller is kept for
            // reload and for the HTML callback.
            mWebViewHelper = WebViewController(this, binding.webView)
            mWebViewHelper.loadUrl(url)
            // Replaces the WebView's default user agent with this fixed string for requests made
            // from here on.
            binding.webView.settings.userAgentString = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0"
            binding.refreshLayout.setOnRefreshListener {
                mWebViewHelper.reload()
                // The spinner is cleared as soon as the reload is requested.
                binding.refreshLayout.isRefreshing = false
            }
            // Runs last because it needs both the binding and mWebViewHelper.
            initCrawling()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // pauseTimers halts timers for every WebView in the process; onResume resumes them.
        binding.webView.onPause()
        binding.webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        // Mirrors onPause in reverse: super first, then the process-wide timers, then this
        // WebView.
        super.onResume()
        binding.webView.resumeTimers()
        binding.webView.onResume()
    }

    fun initCrawling() {
        // Replaces any earlier callback. Each call overwrites html with the newest markup it is
        // given.
        mWebViewHelper.htmlCallback = { html ->
            Logger.log("DEV0000_TEST_Crawing getHtml")
            this.html = html
        }
        // The list is drawn in the binding's composeView, in the same layout as the WebView.
        binding.composeView.setContent {
            Column { ComposeMain() }
        }
    }
}
