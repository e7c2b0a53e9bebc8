package openlist

/** A value the vertical portfolio list's open page shows (posted to its LiveData by the list's view model). */
class HeaderModel
