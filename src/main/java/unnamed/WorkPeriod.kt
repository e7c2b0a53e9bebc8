package unnamed

/** A working-time span of a VIP manager: the same class as [periods.TimePeriod]. */
typealias WorkPeriod = periods.TimePeriod
