package tabs

/** The chart settings of a tab. */
interface TabConfig
