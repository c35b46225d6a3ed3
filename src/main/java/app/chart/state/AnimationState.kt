package app.chart.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Whether the chart has been laid out and its draw-in animation may run; false at first. */
@Composable
fun rememberAnimationState(): MutableState<Boolean> = remember { mutableStateOf(false) }
