package zh

/** The code confirmation's helper: [confirmcode.ConfirmCodeHelper]. */
typealias ConfirmCodeHelper = confirmcode.ConfirmCodeHelper
