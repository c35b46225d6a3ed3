@file:JvmName("ComposeExtensionKt")

package app.views.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A size in dp as a text size: it doesn't grow with the system font scale. */
@Composable
fun Int.dp2sp(): TextUnit = with(LocalDensity.current) { this@dp2sp.toFloat().dp.toSp() }

/** The double is narrowed to float first. */
@Composable
fun Double.dp2sp(): TextUnit = with(LocalDensity.current) { this@dp2sp.toFloat().dp.toSp() }

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

@Composable
fun Float.toPx(): Float = with(LocalDensity.current) { this@toPx.dp.toPx() }

@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

@Composable
fun Float.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }
