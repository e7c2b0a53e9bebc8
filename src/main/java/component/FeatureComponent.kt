package component

/** A feature's component: one app-wide instance of it, kept by [ComponentHolder]. */
interface FeatureComponent
