package logtags

/** The log tag of the portfolio's details screens. */
object LogTags {
    const val TAG = "Portfolio"
}
