package appcontext

/** The app's Context from the app component: [context.ContextProvider]. */
typealias ContextProvider = context.ContextProvider
