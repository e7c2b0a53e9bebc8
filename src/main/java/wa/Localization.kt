package wa

/** Localized texts: [com.quavenor.core.util.Localization]. */
typealias Localization = com.quavenor.core.util.Localization
