package locale

/** The signed-in user's language: [ck.UserLocale]. */
typealias UserLocale = ck.UserLocale
