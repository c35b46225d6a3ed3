package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.ui.recycler.BaseActivity
import app.views.compose.CText

// The Compose helpers ActMyItems (purchase/buy) uses.

/** A list kept as Compose state: the grid redraws when it changes. */
class StateListHolder<T> {
    private val list = mutableStateListOf<T>()
    fun asStateList(): SnapshotStateList<T> = list
    fun replaceAll(items: List<T>) { list.clear(); list.addAll(items) }
    fun addAll(items: List<T>) { list.addAll(items) }
    fun clear() = list.clear()
}

/** A map kept as Compose state. */
class StateMapHolder<K, V> {
    private val map = mutableStateMapOf<K, V>()
    fun put(key: K, value: V) { map[key] = value }
    fun get(key: K): V? = map[key]
    fun remove(key: K) { map.remove(key) }
    fun clear() = map.clear()
    fun asMap(): Map<K, V> = map
}

/** A text size in sp that follows dp (not the system's font scale). */
@Composable
fun fixedSp(value: Int): TextUnit = with(LocalDensity.current) { value.dp.toSp() }

/** A tap, with or without the ripple. */
fun Modifier.customClickable(ripple: Boolean = true, onClick: () -> Unit): Modifier = composed {
    if (ripple) clickable(onClick = onClick)
    else clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

@Composable
fun AppIcon(painter: Painter, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    Icon(painter = painter, contentDescription = "", modifier = modifier, tint = tint)
}

/** The screen's title bar: a back arrow that closes [act], the title, a line under them. */
@Composable
fun TitleBar(act: BaseActivity, modifier: Modifier = Modifier, title: String, backgroundColor: Color, lineColor: Color) {
    Column(modifier = modifier.fillMaxWidth().background(backgroundColor)) {
        Row(modifier = Modifier.weight(1f).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            CText(text = "<", modifier = Modifier.padding(horizontal = 16.dp).clickable { act.finish() }, fontSize = fixedSp(20))
            CText(text = title, fontSize = fixedSp(17))
        }
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(lineColor))
    }
}

/** Calls [onLoadMore] once the last [threshold]th item from the end of the grid shows. */
@Composable
fun LazyGridState.LoadMoreEffect(threshold: Int, onLoadMore: () -> Unit) {
    val nearEnd by remember {
        derivedStateOf {
            val last = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            layoutInfo.totalItemsCount > 0 && last >= layoutInfo.totalItemsCount - 1 - threshold
        }
    }
    LaunchedEffect(nearEnd) { if (nearEnd) onLoadMore() }
}
