package appcore

/** The app configuration and core services: [ob.AppConfig]. */
typealias AppConfig = ob.AppConfig
