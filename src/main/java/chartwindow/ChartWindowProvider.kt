package chartwindow

import com.quavenor.core.gl.ChartWindow

/** The trade room's chart window: one native chart per process, made on first use. */
object ChartWindowProvider {
    @JvmStatic
    val instance: ChartWindow by lazy { ChartWindow() }

    /** The same as [instance]. */
    @JvmStatic
    fun getChartWindow(): ChartWindow = instance
}
