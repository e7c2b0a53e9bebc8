package gh

/** One trading-schedule interval of an asset: open and close times in seconds. */
interface PagerPageLambda {
    val openSeconds: Long
    val closeSeconds: Long
}
