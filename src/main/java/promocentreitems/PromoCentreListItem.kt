package promocentreitems

/** A row of the promo centre list. */
interface PromoCentreListItem

/** A row that shows its promo's time left ([time]); a change of it alone rebinds just that text. */
interface PromoCentreTimeListItem : PromoCentreListItem {
    val time: String
}
