/*
 * Shows the detail screen for one concert, chosen by an integer in the launching intent, and lets
 * the user like it, share it, locate it on a map and read a guide. onCreate checks that number,
 * builds a LazyColumn from the header image, ActionBar, ConcertInfo, GoogleMap, a detail-link row
 * and GuideUI, and then enqueues two independent requests, fetchDetail and fetchGuide. Their
 * callbacks write into Compose state properties, and each write recomposes whichever sections read
 * that property. The screen therefore first draws with empty defaults and fills in as responses
 * arrive, in either order, since each response writes only its own properties.
 */
package com.bratalia.pocketdols.concert

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.activity.ActWebView
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.profile.ActArtistProfileJC
import event.EventAction
import event.SharedBus
import coil.compose.AsyncImage
import coil.request.ImageRequest
import log.Logger
import network.ApiCallback
import ui.AppColors
import app.views.compose.CText
import app.views.compose.BlurTransformation
import app.views.compose.click
import app.views.compose.dp2sp
import app.views.compose.dropShadow
import app.layout.DateFormats
import app.layout.JsonUtils

class ActConcertDetail : BaseActivity() {
    /**
     * Set to true by fetchDetail and back to false in its onBody; no code in this class reads it.
     */
    var loading = false

    /**
     * These all start as empty objects, so every lookup below falls back to its default until
     * fetchDetail's onBody replaces them. Each assignment triggers recomposition.
     */
    private var groupInfo by mutableStateOf(JsonObject())
    private var detailInfo by mutableStateOf(JsonObject())
    private var placeInfo by mutableStateOf(JsonObject())
    /**
     * Public mutable state that picks the like icon's tint: black when true, gray when false. It
     * is set from the detail response and again from every like response.
     */
    var goodYn by mutableStateOf(false)

    /**
     * Holds -1 until onCreate reads the intent extra; onCreate leaves the screen for any negative
     * value, so requests only ever use a number of zero or more.
     */
    private var detailNo = -1

    /**
     * Stays at (0.0, 0.0) until the detail response yields parseable coordinates; GoogleMap treats
     * a zero coordinate as no location and hides the marker.
     */
    private var latLng by mutableStateOf(LatLng(0.0, 0.0))

    /**
     * While empty, GuideUI composes nothing; fetchGuide's onBody is the only writer.
     */
    private var guideHtml by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "EXTRA_SEQ" extra yields the default -1, which the next check rejects.
        detailNo = intent.getIntExtra("EXTRA_SEQ", -1)
        // The return is needed because finish() does not stop onCreate; without it, setContent and
        // both requests would still run with -1.
        if (detailNo < 0) {
            finish()
            return
        }

        // Content is set before either request starts, so the first frame reads the empty
        // JsonObjects and default values.
        setContent {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.white)
                    .systemBarsPadding(),
                contentPadding = PaddingValues(bottom = 60.dp),
            ) {
                item {
                    // The header image comes from the detail's image_url, falling back to the
                    // group's img_small; when both are empty, url is "" and only the placeholder
                    // shows.
                    var url = JsonUtils.getString(detailInfo, "image_url", "")
                    if (url.isEmpty()) {
                        url = JsonUtils.getString(groupInfo, "img_small", "")
                    }

                    Box {
                        // blurred copy of the poster as the header background
                        AsyncImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .aspectRatio(1f)
                                .blur(120.dp),
                            model = ImageRequest.Builder(LocalContext.current).data(url).crossfade(true).placeholder(2131231210)
                                .transformations(BlurTransformation(LocalContext.current, 20f)).size(100).build(),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                        )
                        // A sharp copy of the same image, padded 20dp and rounded, drawn inside
                        // the Box on top of the blurred, full-width background copy.
                        AsyncImage(
                            modifier = Modifier
                                .padding(20.dp)
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(20.dp)),
                            model = ImageRequest.Builder(LocalContext.current).data(url).crossfade(true).placeholder(2131231210).build(),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                        )
                    }
                }

                item { 
                    ActionBar()
                }

                item {
                    ConcertInfo()
                }

                item {
                    GoogleMap()
                }

                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 15.dp, end = 20.dp)
                            .dropShadow(
                                shape = RoundedCornerShape(20.dp),
                                color = Color(0x16000000),
                                blur = 30.dp,
                            )
                            .background(AppColors.white, RoundedCornerShape(20.dp))
                            .padding(20.dp)
                            .click {
                                // detail_url is read at click time, so a tap before the detail
                                // response arrives, or with no URL in it, does nothing.
                                val url = JsonUtils.getString(detailInfo, "detail_url", "")
                                if (url.isNotEmpty()) {
                                    val intent = Intent(this@ActConcertDetail, ActWebView::class.java)
                                    intent.putExtra("EXTRA_WEB_URL", url)
                                    startActivity(intent)
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CText(
                            text = stringResource(id = 2132017340),
                            color = AppColors.black,
                            fontSize = 16.dp2sp(),
                        )
                        Icon(
                            painter = painterResource(id = 2131231257),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 10.dp),
                        )
                    }
                }

                item {
                    GuideUI()
                }
            }
        }

        // Both calls only enqueue requests and return at once; neither waits for the other, and
        // the UI above is already composed.
        fetchDetail()
        fetchGuide()
    }

    /**
     * Top bar with back, like and share icons; the Spacer pushes like and share to the right edge.
     */
    @Composable
    fun ActionBar() {
        Row(
            modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = 2131231289),
                contentDescription = "",
                modifier = Modifier
                    .padding(10.dp)
                    .size(11.dp, 20.dp)
                    .click {
                        finish()
                    },
                tint = AppColors.black,
            )

            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(id = 2131231291),
                contentDescription = "",
                modifier = Modifier
                    .padding(10.dp)
                    .size(25.dp, 21.dp)
                    .click {
                        // The like request is built inside the lambda handed to
                        // LoginPresenter.UserSession.requireLogin, so it is sent only through that
                        // call.
                        LoginPresenter.UserSession.requireLogin(this@ActConcertDetail, false, true, { _ ->
                            val detailNo = JsonUtils.getInt(detailInfo, "detail_no", -1)
                            if (detailNo >= 0) {
                                RetrofitClient.createApi(ApiConfig.ConcertService::class.java).likeConcert(detailNo, LanguageBroadcastReceiver.companion.locale)
                                    .enqueue(object : ApiCallback(this@ActConcertDetail) {
                                        // Shows the response's msg text in a popup.
                                        override fun onSuccess(obj: JsonObject) {
                                            val msg = JsonUtils.getString(obj, "msg", "")
                                            showPopup(msg, "network_popup")
                                        }

                                        // goodYn is replaced by the server's good_yn instead of
                                        // being flipped locally, so the icon reflects the server
                                        // state; the whole response is then posted on SharedBus as
                                        // a data-change event for any subscribers.
                                        override fun onBody(obj: JsonObject) {
                                            goodYn = JsonUtils.getYesNoBoolean(obj, "good_yn", false)
                                            SharedBus.post(
                                                SharedBus.Event(EventAction.ACTION_TYPE_DATA_CHANGE, obj)
                                            )
                                        }
                                    })
                            }
                        }, null)
                    },
                tint = if (goodYn) AppColors.black else AppColors.gray,
            )

            Icon(
                painter = painterResource(id = 2131231292),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .size(18.dp)
                    .aspectRatio(0.88f)
                    .click {
                        // detail_no is read here as a string; it is empty until the detail
                        // response arrives, so a share tap before then does nothing.
                        val sequence = JsonUtils.getString(detailInfo, "detail_no", "")
                        if (sequence.isNotEmpty()) {
                            val shareString = "https://share.example/s/concert/$sequence"
                            if (shareString.isNotEmpty()) {
                                // A plain-text ACTION_SEND intent carrying the share link, shown
                                // through the system chooser with no title.
                                val sendIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_TEXT, shareString)
                                    type = "text/plain"
                                }
                                startActivity(Intent.createChooser(sendIntent, null))
                            }
                        }
                    },
                tint = AppColors.black,
            )
        }
    }

    @Composable
    fun GuideUI() {
        // Because guideHtml starts empty and is written once by fetchGuide, the WebView is first
        // created only after the guide response arrives.
        if (guideHtml.isNotEmpty()) {
            // Remembered so the same WebView reference survives recompositions of this composable.
            var debounce by remember { mutableStateOf<WebView?>(null) }

            // The factory runs only when the view is first created, and update is empty, so the
            // HTML loaded at creation stays; a later change to guideHtml would not reach an
            // existing WebView.
            AndroidView(
                factory = {
                    FrameLayout(this@ActConcertDetail).apply {
                        debounce = WebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )

                            // Lets scripts in the guide HTML run, and has text read as UTF-8
                            // unless the content says otherwise.
                            settings.javaScriptEnabled = true
                            settings.defaultTextEncodingName = "UTF-8"
                        }
                        addView(debounce)
                        // Loads the HTML string directly with a null base URL and no history URL.
                        debounce?.loadDataWithBaseURL(null, guideHtml,
                            "text/html","utf-8", null)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .defaultMinSize(minHeight = 100.dp)
                    .padding(start = 40.dp, top = 40.dp, end = 40.dp),
                onRelease = {},
                update = {},
            )
        }
    }

    /**
     * Requests the content named "concert_guide_html" in the current app language. Only onBody is
     * overridden, so a response with empty or missing content leaves the guide hidden.
     */
    private fun fetchGuide() {
        val service = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
        service.submitContent(LanguageBroadcastReceiver.getLanguage(), "concert_guide_html")
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    guideHtml = JsonUtils.getString(obj, "content", "")
                }
            })
    }

    private fun fetchDetail() {
        // This is cleared only in onBody, so it stays true if the detail request never produces
        // a result.
        loading = true

        // Sends the intent's detailNo together with the current locale, so the server can return
        // localized text.
        RetrofitClient.createApi(ApiConfig.ConcertService::class.java).getConcertDetail(detailNo, LanguageBroadcastReceiver.companion.locale)
            .enqueue(object : ApiCallback(this@ActConcertDetail) {
                // Shows the response's msg text in a popup, as the like request does.
                override fun onSuccess(obj: JsonObject) {
                    val msg = JsonUtils.getString(obj, "msg", "")
                    showPopup(msg, "network_popup")
                }

                // Each of the three assignments replaces a state object and recomposes every
                // section that reads it.
                override fun onBody(obj: JsonObject) {
                    groupInfo = JsonUtils.getJsonObject(obj, "group")
                    detailInfo = JsonUtils.getJsonObject(obj, "info")
                    placeInfo = JsonUtils.getJsonObject(obj, "place")

                    // 구글 맵 표시
                    val lat = JsonUtils.getString(placeInfo, "latitude", "")
                    val lng = JsonUtils.getString(placeInfo, "longitude", "")
                    if (lat.isNotEmpty() && lng.isNotEmpty()) {
                        try {
                            latLng = LatLng(lat.toDouble(), lng.toDouble())
                        } catch (e: Exception) {
                            Logger.d(e)
                        }
                    }

                    // 좋아요 표시
                    goodYn = JsonUtils.getYesNoBoolean(detailInfo, "good_yn", false)
                    // Reached only when onBody runs to this point, after the state writes above.
                    loading = false
                }
            })
    }

    /**
     * Map card with the venue's address, a copy-address button and an open-in-maps button.
     */
    @Composable
    fun GoogleMap() {
        // markerState and cameraPositionState are remembered from the first latLng seen, usually
        // (0.0, 0.0) before the detail arrives.
        val markerState = rememberMarkerState(position = latLng)

        // 기본 줌을 정하기위한 카메라 위치 변경부분
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(latLng, 14f)
        }

        // Runs again whenever latLng changes. It moves the remembered marker and camera to the new
        // point at zoom 14; without it, both would stay at their first position.
        LaunchedEffect(latLng) {
            markerState.position = latLng
            cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 14f)
        }

        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 15.dp, end = 20.dp)
                .dropShadow(
                    shape = RoundedCornerShape(20.dp),
                    color = Color(0x16000000),
                    blur = 30.dp,
                )
                .background(AppColors.white, RoundedCornerShape(20.dp))
                .padding(20.dp)
        ) {
            // google map placement start
            com.google.maps.android.compose.GoogleMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.453f),
                cameraPositionState = cameraPositionState,
            ) {
                // Hides the marker when either coordinate is exactly 0.0; for example, (0.0,
                // 127.0) shows no marker although its longitude is set.
                if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                    Marker(
                        state = markerState,
                        title = JsonUtils.getString(placeInfo, "place_name", ""),
                    )
                }
            }

            Row(modifier = Modifier.padding(top = 10.dp)) {
                CText(
                    text = JsonUtils.getString(placeInfo, "address", ""),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 10.dp),
                    color = AppColors.black,
                    fontSize = 12.dp2sp(),
                )

                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(Color(0xFFF3F3F3), CircleShape)
                        .click {
                            // Copies the venue address as plain text, labelled with "app_concert"
                            // followed by the place's no; an empty address copies an empty string.
                            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            manager.setPrimaryClip(
                                ClipData.newPlainText(
                                    "app_concert" + JsonUtils.getString(placeInfo, "no", ""),
                                    JsonUtils.getString(placeInfo, "address", "")
                                )
                            )
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = 2131231334),
                        contentDescription = "",
                        modifier = Modifier.size(19.dp),
                        tint = Color(0xFF000000),
                    )
                }

                Box(
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(40.dp)
                        .background(Color(0xFFF3F3F3), CircleShape)
                        .click {
                            // Builds a geo URI that both centers on and queries the point with the
                            // place name as its label; latitude 37.5, longitude 127.0 and name
                            // Hall give "geo:37.5,127.0?q=37.5,127.0(Hall)".
                            val uri = Uri.parse(
                                "geo:" + latLng.latitude + "," + latLng.longitude +
                                    "?q=" + latLng.latitude + "," + latLng.longitude +
                                    "(" + JsonUtils.getString(placeInfo, "place_name", "") + ")"
                            )
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // resolveActivity returns null when no installed app handles the geo
                            // URI; in that case, the coordinates open as a web maps page in
                            // ActWebView.
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            } else {
                                startActivity(
                                    Intent(this@ActConcertDetail, ActWebView::class.java)
                                        .putExtra(
                                            "EXTRA_WEB_URL",
                                            "https://www.google.co.kr/maps/place/" + latLng.latitude + "," + latLng.longitude
                                        )
                                )
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = 2131231320),
                        contentDescription = "",
                        modifier = Modifier.size(19.dp),
                        tint = AppColors.black,
                    )
                }
            }
        }
    }

    /**
     * Info card: the group's avatar and name, then the concert title, start time and venue name.
     */
    @Composable
    fun ConcertInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp)
                .dropShadow(
                    shape = RoundedCornerShape(20.dp),
                    color = Color(0x16000000),
                    blur = 30.dp,
                )
                .background(AppColors.white, RoundedCornerShape(20.dp))
                .padding(20.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(
                    modifier = Modifier
                        .size(30.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(5.dp))
                        .click {
                            // Opens the artist profile with artist_mb_no; when the group has no
                            // such key, -5 is sent.
                            startActivity(
                                Intent(this@ActConcertDetail, ActArtistProfileJC::class.java)
                                    .putExtra("EXTRA_SEQ", JsonUtils.getInt(groupInfo, "artist_mb_no", -5))
                            )
                        },
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(JsonUtils.getString(groupInfo, "img_small", "")).crossfade(true).placeholder(2131231310).build(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                )

                CText(
                    text = JsonUtils.getString(groupInfo, "group_name", ""),
                    modifier = Modifier.padding(start = 10.dp),
                    color = AppColors.black,
                    fontSize = 18.dp2sp(),
                    letterSpacing = (-1).dp2sp(),
                )
            }

            // 제목
            CText(
                text = JsonUtils.getString(detailInfo, "title", ""),
                modifier = Modifier.padding(top = 20.dp),
                color = AppColors.black,
                lineHeight = 22.dp2sp(),
                fontWeight = FontWeight.Bold,
                fontSize = 18.dp2sp(),
            )

            // 기간
            Row(modifier = Modifier.padding(top = 10.dp)) {
                // The start time is parsed with "yyyy-MM-dd HH:mm:ss" and re-formatted as
                // "yyyy.MM.dd HH:mm", with "UTC" passed as the time zone. An empty value skips the
                // conversion and shows an empty string.
                val date = JsonUtils.getString(detailInfo, "sdate_time", "")
                val dateText = if (date.isNotEmpty()) {
                    DateFormats.instance.convertDateFormat(date, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "UTC")
                } else {
                    date
                }

                CText(
                    text = stringResource(id = 2132017338),
                    color = Color(0xFF363636),
                    fontSize = 16.dp2sp(),
                    letterSpacing = (-1).dp2sp(),
                )

                CText(
                    text = dateText,
                    modifier = Modifier.padding(start = 10.dp),
                    color = AppColors.black,
                    fontSize = 16.dp2sp(),
                )
            }

            Row(modifier = Modifier.padding(top = 10.dp)) {
                CText(
                    text = stringResource(id = 2132017334),
                    color = Color(0xFF363636),
                    fontSize = 16.dp2sp(),
                    letterSpacing = (-1).dp2sp(),
                )

                // Venue name from the place object, blank until the detail response arrives.
                CText(
                    text = JsonUtils.getString(placeInfo, "place_name", ""),
                    modifier = Modifier.padding(start = 10.dp),
                    color = AppColors.black,
                    fontSize = 16.dp2sp(),
                )
            }
        }
    }
}
