package com.quavenor.core.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * pressedAlpha drives layer alpha and releasedAlpha drives scale. A null value disables that
 * animation.
 */
class SimpleAlphaLayerModifier(
    private val pressedAlpha: Float?,
    private val releasedAlpha: Float?
) : LayoutModifier {

    /**
     * Both start at 1f, so content is opaque and unscaled until the first press.
     */
    private val alphaAnimatable = Animatable(1f)
    private val overlayAnimatable = Animatable(1f)

    /**
     * Shared by both animations, so alpha and scale move together over 200 ms.
     */
    private val animationSpec: TweenSpec<Float> = tween(durationMillis = 200, easing = LinearEasing)

    /**
     * Applies the animated values to the layer of the placed content.
     */
    private val layerBlock: (GraphicsLayerScope.() -> Unit) = {
        val alpha = alphaAnimatable.value
        this.alpha = alpha
        scaleX = overlayAnimatable.value
        scaleY = overlayAnimatable.value
    }

    private fun animateAlpha(
        animatable: Animatable<Float, AnimationVector1D>,
        from: Float,
        to: Float,
        scope: CoroutineScope
    ) {
        // Each call starts a new coroutine. A later snapTo or animateTo on the same Animatable
        // cancels the running one. Snapping to from first means a release during the fade jumps to
        // the pressed value and then animates the full range.
        scope.launch {
            animatable.snapTo(from)
            animatable.animateTo(to, animationSpec)
        }
    }

    internal fun fadeIn(scope: CoroutineScope) {
        pressedAlpha?.let {
            animateAlpha(alphaAnimatable, pressedAlpha, 1f, scope)
        }
        releasedAlpha?.let {
            animateAlpha(overlayAnimatable, releasedAlpha, 1f, scope)
        }
    }

    internal fun fadeOut(scope: CoroutineScope) {
        pressedAlpha?.let {
            animateAlpha(alphaAnimatable, 1f, pressedAlpha, scope)
        }
        releasedAlpha?.let {
            animateAlpha(overlayAnimatable, 1f, releasedAlpha, scope)
        }
    }

    /**
     * The core function of [LayoutModifier] where the size of the wrapped layout can be modified before
     * being passed up the parent chain.
     * To place the wrapped layout and hence control its location, use the placement lambda
     * passed to [MeasureScope.layout].
     *
     * @param measurable [Measurable]
     * @param constraints [Constraints]
     */
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // The animated values are read inside the layer block. Changes then only redraw the
            // layer, without re-measuring or re-placing.
            placeable.placeWithLayer(0, 0, layerBlock = layerBlock)
        }
    }
}
