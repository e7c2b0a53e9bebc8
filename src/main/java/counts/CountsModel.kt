package counts

/** The counts the vertical portfolio list shows on its tabs (posted to its LiveData by the list's view model). */
class CountsModel
