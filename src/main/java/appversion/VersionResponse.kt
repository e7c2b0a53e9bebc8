package appversion

/** The app-version answer: [com.quavenor.core.microservices.version.response.VersionData]. */
typealias VersionResponse = com.quavenor.core.microservices.version.response.VersionData
