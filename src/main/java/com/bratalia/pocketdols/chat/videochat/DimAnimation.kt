/*
 * Suspends the caller while an animatable float eases to 0.2 with a fast-out, slow-in tween; the
 * receiver activity is not used by the body.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Dims the animated value to 0.2 over one second
suspend fun ActVideoChatBroadcastJC.DimAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    // Calling animateTo again on the same Animatable cancels this run.
    animatable.animateTo(
        targetValue = 0.2f,
        animationSpec = tween(
            durationMillis = 1000,
            easing =  FastOutSlowInEasing
        )
    )
}
