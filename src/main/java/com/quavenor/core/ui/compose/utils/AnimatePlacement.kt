/*
 * Suspends while the Animatable moves to the offset held in targetOffset, using the given spec.
 * The target value is read once, when the animation starts.
 */
package com.quavenor.core.ui.compose.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

private suspend fun animateToTargetOffset(
  anim: Animatable<IntOffset, AnimationVector2D>,
  spec: AnimationSpec<IntOffset>,
  targetOffset: MutableState<IntOffset>
) {
  anim.animateTo(targetOffset.value, spec)
}
