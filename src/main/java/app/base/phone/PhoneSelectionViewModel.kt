package app.base.phone

/** The phone confirmation's results, shared by the activity: [com.quavenor.phoneconfirmation.PhoneSelectionViewModel]. */
typealias PhoneSelectionViewModel = com.quavenor.phoneconfirmation.PhoneSelectionViewModel
