package navigation

/** A deal panel that shows pages (amount picker, confirmations) over itself. */
interface ExpirableDelegate {
    var stackNavigator: PagerPageLambda
}
