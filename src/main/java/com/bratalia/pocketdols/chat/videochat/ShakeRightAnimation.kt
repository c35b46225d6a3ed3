/*
 * Suspends while an animatable float eases to plus one third of the amount over one second, with
 * fast-out, slow-in easing.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun ActVideoChatBroadcastJC.ShakeRightAnimation(animatable: Animatable<Float, AnimationVector1D>, amount: Float) {
    // For an amount of 30 the target is 10; the motion starts from the current value, not from
    // zero.
    animatable.animateTo(
        targetValue = amount / 3,
        animationSpec = tween(
            durationMillis = 1000,
            easing =  FastOutSlowInEasing
        )
    )
}
