/*
 * Adds a hidden Compose scale control to a trade fragment's root view, placed at bottom centre,
 * and shows it only while the "dev-chart-scale" socket flag is true. init builds one ScaleValue
 * that holds the chart window and a Compose state seeded from ChartCommonHelper. ScaleContent
 * reads that state and writes changes back through ScaleFactorSetter. ScaleFlowCollector toggles
 * the view and resyncs the factor on each distinct flag value, and this collection runs in the
 * fragment's view lifecycle scope.
 */
package com.quavenor.chart.chartscale

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import chartwindow.ChartWindowProvider
import com.quavenor.R
import com.quavenor.core.ChartCommonHelper
import com.quavenor.core.CoreServices
import com.quavenor.core.gl.ChartWindow
import com.quavenor.fragment.trade.TradeFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

object ChartScaleDelegate {
    @JvmStatic
    fun init(fragment: TradeFragment, rootView: ViewGroup) {
        val ctx = fragment.requireContext()
        val scaleState = ScaleValue(ctx, ChartWindowProvider.instance)

        val view: ComposeView = ComposeView(ctx).apply {
            // The composition is disposed with the view tree's lifecycle owner, so it ends with
            // the fragment's view rather than with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = fragment.resources.getDimensionPixelSize(R.dimen.dp50)
            }

            setContent {
                ScaleContent(scaleState, ScaleFactorSetter(scaleState))
            }
            // The view starts hidden, so it stays invisible until the flag first emits true.
            visibility = View.GONE
        }
        rootView.addView(view)

        // Collection is cancelled when the view lifecycle is destroyed, and distinctUntilChanged
        // drops repeated flag values, so a duplicate true does not reset the factor.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            CoreServices.socket().observeBoolean("dev-chart-scale").asFlow().distinctUntilChanged()
                .collect(ScaleFlowCollector(view, scaleState))
        }
    }

    class ScaleValue(val context: Context, val chart: ChartWindow) {
        val scaleFactorState = mutableStateOf(ChartCommonHelper.getChartScaleFactor(context))

    }
}
