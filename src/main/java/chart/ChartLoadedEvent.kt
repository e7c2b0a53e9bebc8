package chart

/** Posted on the app's bus once the chart has loaded. */
class ChartLoadedEvent
