package app

import android.content.Context

/**
 * Finds the app component from any Context: the Application implements [AppComponent]. The
 * feature components call it under several names; all give the same component.
 */
object ApplicationProvider {

    @JvmStatic
    operator fun get(context: Context): AppComponent = context.applicationContext as AppComponent

    @JvmStatic fun from(context: Context): AppComponent = get(context)
    @JvmStatic fun of(context: Context): AppComponent = get(context)
    @JvmStatic fun provide(context: Context): AppComponent = get(context)
    @JvmStatic fun create(context: Context): AppComponent = get(context)
    @JvmStatic fun obtain(context: Context): AppComponent = get(context)
    @JvmStatic fun fromContext(context: Context): AppComponent = get(context)
    @JvmStatic fun appComponent(context: Context): AppComponent = get(context)
    @JvmStatic fun getAppComponent(context: Context): AppComponent = get(context)
    @JvmStatic fun getComponent(context: Context): AppComponent = get(context)
    @JvmStatic fun getProvider(context: Context): AppComponent = get(context)
    @JvmStatic fun coreComponent(context: Context): AppComponent = get(context)
    @JvmStatic fun provideCoreComponent(context: Context): AppComponent = get(context)
    @JvmStatic fun provideApplication(context: Context): AppComponent = get(context)
    @JvmStatic fun requireApplication(context: Context): AppComponent = get(context)
}

/** The app component of this Context's application. */
@JvmName("appComponentOf")
fun Context.appComponent(): AppComponent = ApplicationProvider[this]

/** The app component of [context]'s application. */
fun appComponent(context: Context): AppComponent = ApplicationProvider[context]
