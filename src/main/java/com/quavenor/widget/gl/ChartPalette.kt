package com.quavenor.widget.gl

/** The colours a chart is drawn with: each palette colour name of the chart engine to the app's colour resource. */
class ChartPalette(val colors: Map<String, Int>)
