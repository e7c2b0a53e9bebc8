package links

/** Opens links outside the app: [intents.IntentLauncher]. */
typealias IntentLauncher = intents.IntentLauncher
