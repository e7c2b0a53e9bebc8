package po

/** The app's build configuration: [com.quavenor.config.Config]. */
typealias Config = com.quavenor.config.Config
