package pendinglist

/** The pending page of the vertical portfolio list (posted to its LiveData by the list's view model). */
class PendingListModel
