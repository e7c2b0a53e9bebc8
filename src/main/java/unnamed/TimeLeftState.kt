package unnamed

/** The deposit bonus timer as shown: [ym.TimerState]. */
typealias TimeLeftState = ym.TimerState
