package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.support.Attachment
import app.ui.recycler.BaseActivity
import app.views.compose.dp2sp
import coil.compose.AsyncImage

/*
 * The Compose writer's (ActFeedWriteJC) media list, thumbnails and viewer, its title bar, loading mark, a tap without
 * ripple and its text size. Its media are app.support.Attachment items.
 */

/** The attachments of the post being written. */
typealias MediaList = ListHolder<Attachment>

/** The navigation between the writer and its viewer. */
class ViewerState {
    lateinit var navController: NavHostController
}

/**
 * The writer's viewer: the screen's content, and a "mediaviewer/{routeId}" route showing that attachment over black (a
 * tap goes back). The edit mode and size limit the writer sets are kept; this viewer shows and edits nothing.
 */
class MediaViewerController(val activity: BaseActivity) {
    val viewerState = ViewerState()
    var editMode = false
        private set
    var maxFileSize = 0
        private set

    fun setEditMode(edit: Boolean) {
        editMode = edit
    }

    fun setMaxFileSize(size: Int) {
        maxFileSize = size
    }

    @Composable
    fun MediaViewerAniTrans(items: () -> List<Attachment>, onChanged: (List<Attachment>?) -> Unit, content: @Composable () -> Unit) {
        val navController = rememberNavController()
        viewerState.navController = navController
        NavHost(navController = navController, startDestination = "list") {
            composable("list") { content() }
            composable("mediaviewer/{id}") { entry ->
                val item = items().firstOrNull { it.routeId == entry.arguments?.getString("id") }
                AsyncImage(
                    model = item?.uri,
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().background(Color.Black).clickableNoRipple { navController.popBackStack() }
                )
            }
        }
    }
}

/** The attachments in a row: a tap opens one, its corner mark removes it. */
@Composable
fun MediaThumbnailList(list: List<Attachment>, modifier: Modifier, viewerState: ViewerState, onClick: (Attachment) -> Unit, onRemove: (Attachment) -> Unit) {
    LazyRow(modifier, contentPadding = PaddingValues(horizontal = 12.dp)) {
        items(list) { item ->
            Box(Modifier.fillMaxHeight().aspectRatio(1f).padding(4.dp)) {
                AsyncImage(
                    model = item.thumbPath ?: item.uri,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().background(AppColors.backgroundGray).clickableNoRipple { onClick(item) }
                )
                Icon(
                    Icons.Filled.Close, contentDescription = "remove", tint = AppColors.white,
                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(22.dp)
                        .background(AppColors.dimBackground, CircleShape).clickableNoRipple { onRemove(item) }
                )
            }
        }
    }
}

/** A title bar: back closes the screen, [actions] sit at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(activity: BaseActivity, title: String, actions: @Composable RowScope.() -> Unit = {}) {
    TopAppBar(
        title = { Text(title, fontSize = scaledSp(16)) },
        navigationIcon = {
            IconButton(onClick = { activity.finish() }) { Icon(Icons.Filled.ArrowBackIosNew, contentDescription = "go back") }
        },
        actions = actions
    )
}

/** The busy mark. */
@Composable
fun LoadingIndicator() {
    CircularProgressIndicator(color = AppColors.white)
}

/** A tap with no ripple. */
@Composable
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)

/** A text size of [value] dp, so it does not follow the system's font scale. */
@Composable
fun scaledSp(value: Int): TextUnit = value.dp2sp()
