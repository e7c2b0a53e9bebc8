package trailingdi

import educationpanel.NewEducationViewModelCreator

/** The second education's view model factory, over [creator]. */
class NewEducationAssistedFactory(val creator: NewEducationViewModelCreator)
