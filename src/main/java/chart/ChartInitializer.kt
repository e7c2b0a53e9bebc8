package chart

import com.quavenor.core.gl.ChartWindow

/** Sets a chart window up once its GL surface exists. */
fun interface ChartInitializer {
    fun initialize(chart: ChartWindow)
}
