/*
 * Shows a swipeable, zoomable full-screen viewer for a list of media items, inside a
 * two-destination navigation graph with a shared-bounds animation between a list screen and the
 * viewer. MediaViewerAniTrans builds the graph and passes the filtered items to MakeMediaViewer.
 * MakeMediaViewer copies them into mediaState, picks the start page and hosts Viewer, whose pager
 * reads that same list. Each page change updates currentPage and the title, and saveMedia and
 * buildFileName use currentPage to download the item on screen. The two top-level helpers turn
 * pager state into page-selected and load-more callbacks.
 */
package app.views.compose

import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import java.util.TimeZone
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.bratalia.pocketdols.R
import app.api.ApiFactory
import app.ui.recycler.BaseActivity
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.MediaSaver
import log.Logger
import com.bratalia.pocketdols.login.LoginPresenter
import app.ui.launchIo
import app.ui.recycler.ViewUtils

@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
class MediaViewer(act: BaseActivity, private val onLoadMore: (() -> Unit)?) {
    val activity: BaseActivity = act

    /**
     * MakeMediaViewer sets this before Viewer reads its scopes; because it is lateinit, Viewer
     * composed without MakeMediaViewer would throw on first access.
     */
    private lateinit var mediaViewerNav: SharedTransitionHolder
    /**
     * Reassigned every time the list destination composes, so the content lambda always gets the
     * current nav controller and both transition scopes for its own sharedBounds keys.
     */
    lateinit var itemNav: SharedTransitionHolder

    /**
     * A snapshot list, so the pager's page-count lambda sees items added later and the pager
     * recomposes with the new size.
     */
    val mediaState = mutableStateListOf<MediaItem>()

    /**
     * startPage is only the initial page given to rememberPagerState, while currentPage is a plain
     * field written on every page change and read by the save path; writing either one does not
     * recompose anything.
     */
    private var startPage = 0
    private var currentPage = 0
    private var onPageSelected: ((Int, MediaItem) -> Unit)? = null

    /**
     * Starts false, so the top bar stays hidden until the first tap on an image toggles it.
     */
    private var controlsVisible by mutableStateOf(false)
    private var mediaTitle by mutableStateOf("")

    @Composable
    fun MediaViewerAniTrans(
        onFilterMediaModel: () -> List<MediaItem>,
        content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
        currentRoute: String = "",
    ) {
        SharedTransitionLayout {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = "csList") {
                composable(
                    "csList",
                    enterTransition = { fadeIn() },
                    exitTransition = { fadeOut() }
                ) {
                    // The holder bundles the nav controller, the shared transition scope and this
                    // destination's animated scope, which together let list content animate into
                    // the viewer.
                    itemNav = SharedTransitionHolder(navController, this@SharedTransitionLayout, this)
                    content(this, it)
                }
                // The viewer route carries the start item's cache key, which MakeMediaViewer
                // matches against getCacheKey.
                composable(
                    "mediaviewer/{mediaKey}",
                    arguments = listOf(navArgument("mediaKey") { type = NavType.StringType }),
                    enterTransition = { fadeIn() },
                    exitTransition = { fadeOut() }
                ) { backStackEntry ->
                    val mediaKey = backStackEntry.arguments?.getString("mediaKey")
                    // The list is fetched fresh on each composition of this destination; a missing
                    // key or an empty list sends the user straight back.
                    val list = onFilterMediaModel()
                    if (!mediaKey.isNullOrEmpty() && list.isNotEmpty()) {
                        MakeMediaViewer(
                            mediaKey, list,
                            SharedTransitionHolder(navController, this@SharedTransitionLayout, this),
                            isAppBarVisible = true
                        )
                    } else {
                        // The pop runs in an effect keyed on the entry rather than in composition
                        // itself, so it fires once for this entry instead of on every
                        // recomposition.
                        LaunchedEffect(backStackEntry) {
                            navController.popBackStack()
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun MakeMediaViewer(
        startMediaKey: String, firstList: List<MediaItem>, mediaViewerNav: SharedTransitionHolder,
        startTitle: String = "", isAppBarVisible: Boolean = false
    ) {
        // Stored on the instance so Viewer can read sharedTransitionScope and animateScope without
        // the holder being passed down.
        this.mediaViewerNav = mediaViewerNav

        // Example: with cache keys a, b, c and startMediaKey b, the loop stops at index 1. With no
        // match startPage stays 0, and with duplicate keys the first match wins.
        startPage = 0
        mediaState.clear()
        mediaState.addAll(firstList)
        Logger.log("QA7001_TEST_MEDIA MediaViewer startMediaKey = $startMediaKey")
        for (index in firstList.indices) {
            if (firstList[index].getCacheKey() == startMediaKey) {
                startPage = index
                break
            }
        }

        Box(modifier = Modifier.background(Color.Transparent)) {
            Viewer()
            if (controlsVisible) {
                CenterAlignedTopAppBar(
                    title = {
                        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
                            // A non-empty startTitle fixes the title for the whole session;
                            // otherwise mediaTitle follows whichever page is shown.
                            Text(
                                text = startTitle.ifEmpty { mediaTitle },
                                color = Color.White,
                                fontSize = 16.dp2sp(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    navigationIcon = {
                        with(mediaViewerNav) {
                            // Popping the viewer's own controller returns to the destination
                            // beneath it, which is csList in the graph built by
                            // MediaViewerAniTrans.
                            IconButton(onClick = { navController.popBackStack() }) {
                                Icon(
                                    imageVector = Icons.Filled.ArrowBackIosNew,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }
                    },
                    actions = {
                        if (isAppBarVisible) {
                            // Only MediaViewerAniTrans passes isAppBarVisible as true. A user who
                            // is not logged in gets a toast and nothing is saved.
                            IconButton(
                                onClick = {
                                    if (LoginPresenter.UserSession.isLoggedIn(activity)) {
                                        saveMedia()
                                    } else {
                                        DialogHelper.instance.showToastResource(activity, R.string.need_login)
                                    }
                                },
                                modifier = Modifier.size(52.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Download,
                                    contentDescription = null,
                                    modifier = Modifier.size(26.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent),
                    scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
                )
            }
        }
    }

    @Composable
    fun Viewer() {
        val dataList = mediaState
        // The initial page is read only when the state is first remembered. The size lambda is
        // read live, so items added to mediaState become reachable pages.
        val pagerState = rememberPagerState(startPage) {
            dataList.size
        }

        // currentPage feeds saveMedia and buildFileName. mediaTitle is state, so the title
        // recomposes, and onPageSelected is invoked only when it has been set.
        OnPageSelected(pagerState) { page ->
            currentPage = page
            mediaTitle = dataList[page].getTitle()
            onPageSelected?.invoke(page, dataList[page])
            Logger.log("QA7001_TEST_Viewer OnPageSelected currentPage = $currentPage")
        }

        // Forwards to the constructor's onLoadMore, if any, each time OnLoadMore decides the pager
        // is near its end.
        OnLoadMore(pagerState) {
            Logger.log("QA7001_TEST_Viewer OnLoadMore")
            onLoadMore?.invoke()
        }

        val sharedScope = mediaViewerNav.sharedTransitionScope
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        )
        { index ->
            if (dataList.size < index + 5) {
                // Reached when fewer than five items lie ahead counting this one: with 10 items,
                // index 6 gives 10 < 11 and it runs, while index 5 gives 10 < 10 and it does not.
                ApplyControlsVisible(true)
            }
            val item = dataList[index]
            val mediaUrl = item.getPlayableUrl()
            Logger.log("QA7001_TEST_MEDIAVIEWER imageUrl = $mediaUrl")
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(mediaUrl)
                .placeholder(R.drawable.ic_image_bg) // 로딩 중 표시할 이미지
                .build()
            val contentScale = ContentScale.Fit

            // zoomable comes before clickable, so pinch and pan reach the zoom state while a plain
            // tap flips controlsVisible. sharedBounds keyed by the item's cache key pairs this
            // image with a list element using the same key, and the animated placeholder size lets
            // the layout grow during the transition.
            AsyncImage(
                modifier = with(sharedScope) {
                    Modifier
                        .zoomable(rememberZoomState())
                        .fillMaxSize()
                        .clickable { controlsVisible = !controlsVisible }
                        .sharedBounds(
                            sharedContentState = rememberSharedContentState(key = item.getCacheKey()),
                            animatedVisibilityScope = mediaViewerNav.animateScope,
                            placeHolderSize = SharedTransitionScope.PlaceHolderSize.animatedSize,
                        )
                },
                model = imageRequest,
                contentDescription = "",
                contentScale = contentScale,
            )
        }
    }

    // No-op.
    private fun ApplyControlsVisible(visible: Boolean) {
    }

    /**
     * Chooses the save path by media type. Video is downloaded through the API service into the
     * Movies directory, audio is left alone, and anything else is loaded as a bitmap through Glide
     * and written to the Pictures directory.
     */
    private fun saveMedia() {
        val fileName = buildFileName()
        val item = mediaState[currentPage]
        // The early return happens after the item lookup, so currentPage must still index
        // mediaState even when no name results.
        if (TextUtils.isEmpty(fileName)) {
            return
        }
        if (item.isVideo()) {
            val url = item.getUrl()
            activity.showLoading()
            // The loading dialog is shown before the request. Both callbacks hide it, except when
            // the activity is already destroyed, in which case they return before touching any UI.
            ApiFactory.createService(ApiFactory.DownloadService::class.java).download(url)
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        Logger.log("QA7001_TEST_MEDIA download failed = ${t.message}")
                        if (activity.isActivityDestroyed()) {
                            return
                        }
                        DialogHelper.instance.showToastResource(activity, R.string.error_download_fail)
                        activity.hideLoadingDialog()
                    }
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (activity.isActivityDestroyed()) {
                            return
                        }
                        // A non-success HTTP status saves nothing and shows no toast, but the
                        // loading dialog is still hidden.
                        if (response.isSuccessful) {
                            MediaSaver.create(activity).setTargetDir(Environment.DIRECTORY_MOVIES)
                                .setTargetPath("Pocketdols").setTargetFileName(fileName).saveBody(response.body()!!)
                            DialogHelper.instance.showToastResource(activity, R.string.img_download_complete)
                        }
                        activity.hideLoadingDialog()
                    }
                })
        } else if (item.isAudio()) {
            // ignore
        } else {
            // submit() starts the load without a view target; the listener below does the saving
            // once the bitmap arrives.
            activity.glide().asBitmap().load(item.getUrl())
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        p: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirst: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its default failure handling.
                        // No file is written and no message is shown.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirst: Boolean
                    ): Boolean {
                        // The write goes through launchIo so the listener returns without waiting
                        // for the save.
                        launchIo {
                            MediaSaver.create(activity).setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("Pocketdols").setTargetFileName(fileName)
                                .saveBitmap(resource)
                            DialogHelper.instance.showToastResource(activity, R.string.img_download_complete)
                        }
                        // Returning false lets Glide still deliver the bitmap to the target
                        // created by submit().
                        return false
                    }
                }).submit()
        }
    }

    /**
     * Builds a name from the item's index and the local time to the second. For example, an image
     * with index 42 gets a name ending in _42_, then the 14-digit timestamp, then .jpg.
     */
    private fun buildFileName(): String {
        val item = mediaState[currentPage]
        val sdfNow: String = DateFormats.instance.formatMillisInZone(
            System.currentTimeMillis(),
            "yyyyMMddHHmmss",
            TimeZone.getDefault().id
        )
        val fileName: String
        if (item.isVideo()) {
            // For video the extension comes from the url field of the item's JSON, not from
            // getUrl(), which the download itself uses.
            val url = JsonUtils.getString(item.getJsonObj(), "url", "")
            val extStr = ViewUtils.getExtension(url)
            fileName = "pocketdols_video_" + item.getIndex() + "_" + sdfNow + "." + extStr
        } else {
            fileName = "pocketdols_" + item.getIndex() + "_" + sdfNow + ".jpg"
        }
        return fileName
    }
}

/** Calls [onSelected] with each page the pager settles on, the first one included. */
@Composable
fun OnPageSelected(pagerState: PagerState, onSelected: (Int) -> Unit) {
    // Keyed on the state object, so the collection restarts only if a different PagerState is
    // passed. snapshotFlow emits the current page once at start and again whenever it changes.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect(PageSelectCollector(onSelected))
    }
}

/** Calls [onLoadMore] each time the pager comes within three pages of its end. */
@Composable
fun OnLoadMore(pagerState: PagerState, onLoadMore: () -> Unit) {
    // Example: with 10 pages, page 7 makes the flag true (7 >= 7) and fires once, and pages 8 and
    // 9 repeat true, which distinctUntilChanged drops. If loading more raises the count to 20, the
    // flag turns false and fires again only at page 17.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage >= pagerState.pageCount - 3 }
            .distinctUntilChanged().filter { it }.collect { onLoadMore() }
    }
}
