package counts

/** The counts the vertical portfolio list shows on its tabs (posted to its LiveData by the list's view model). */
data class CountsModel(val open: Int, val pending: Int, val closed: Int)
