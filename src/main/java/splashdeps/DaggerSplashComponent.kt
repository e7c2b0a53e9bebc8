package splashdeps

import com.quavenor.splash.di.SplashComponent
import le.CoreDependencies

/**
 * The splash graph, by hand as Dagger would generate it: it only carries the core's dependencies,
 * which the splash screen's view-model factory reads.
 */
class DaggerSplashComponent(val coreDependencies: CoreDependencies) : SplashComponent
