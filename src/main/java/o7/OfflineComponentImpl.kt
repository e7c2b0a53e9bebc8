package o7

import com.quavenor.activity.di.OfflineComponent
import le.CoreDependencies

/** The offline page's component: what it needs comes from the core's dependency set. */
class OfflineComponentImpl(@JvmField val coreComponent: CoreDependencies) : OfflineComponent
