package closeddeal

/** One closed deal: its values in the order of the dialog's column labels. */
data class ClosedDealItem(val id: Long, val cells: List<String>)
