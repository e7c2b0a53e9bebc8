package components

/** A feature's component: [component.FeatureComponent]. */
typealias UseCase2 = component.FeatureComponent
