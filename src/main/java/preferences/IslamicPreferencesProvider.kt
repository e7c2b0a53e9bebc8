package preferences

/** The signed-in user's prefs: [prefs.IslamicPreferencesProvider]. */
typealias IslamicPreferencesProvider = prefs.IslamicPreferencesProvider
