/*
 * Turns either the app component or any Context of the app into the core's dependency set through
 * two get overloads, which every other method calls.
 */
package le

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/**
 * The core's dependency set, from the app component or from any Context of the app. The feature
 * components call it under several names; all give the same set.
 */
object AppContextFactory {

    /**
     * This is the root case: the set is whatever AppComponent.coreDependencies returns.
     */
    @JvmStatic
    operator fun get(app: AppComponent): CoreDependencies = app.coreDependencies()

    /**
     * A Context is first turned into the AppComponent by ApplicationProvider and then handled like
     * the overload above. The indexing operator lets callers write AppContextFactory[context].
     */
    @JvmStatic
    operator fun get(context: Context): CoreDependencies = get(ApplicationProvider[context])

    @JvmStatic fun create(dependencies: AppComponent): CoreDependencies = get(dependencies)
    @JvmStatic fun create(context: Context): CoreDependencies = get(context)
    @JvmStatic fun from(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun from(context: Context): CoreDependencies = get(context)
    @JvmStatic fun provide(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun provide(context: Context): CoreDependencies = get(context)
    @JvmStatic fun core(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun core(context: Context): CoreDependencies = get(context)
    @JvmStatic fun appContext(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun appContext(context: Context): CoreDependencies = get(context)
    @JvmStatic fun dependencies(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun dependencies(context: Context): CoreDependencies = get(context)
    @JvmStatic fun coreDependencies(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun coreDependencies(context: Context): CoreDependencies = get(context)
    @JvmStatic fun getCoreDependencies(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun getCoreDependencies(context: Context): CoreDependencies = get(context)
    @JvmStatic fun coreComponent(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun coreComponent(context: Context): CoreDependencies = get(context)
    @JvmStatic fun fromComponent(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun fromComponent(context: Context): CoreDependencies = get(context)
    /**
     * fromCoreComponent has only an AppComponent form, while fromApplication, fromContext and
     * initialize have only Context forms.
     */
    @JvmStatic fun fromCoreComponent(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun fromApp(app: AppComponent): CoreDependencies = get(app)
    @JvmStatic fun fromApp(context: Context): CoreDependencies = get(context)
    @JvmStatic fun fromApplication(context: Context): CoreDependencies = get(context)
    @JvmStatic fun fromContext(context: Context): CoreDependencies = get(context)
    /**
     * initialize does no setup of its own and returns the set like the rest.
     */
    @JvmStatic fun initialize(context: Context): CoreDependencies = get(context)
}
