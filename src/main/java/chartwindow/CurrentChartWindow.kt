package chartwindow

import com.quavenor.core.gl.ChartWindow

/** The trade room's chart window. */
fun currentChartWindow(): ChartWindow = ChartWindowProvider.instance
