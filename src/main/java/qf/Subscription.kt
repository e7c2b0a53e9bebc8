package qf

/** A user profile's subscription record: [subscription.Subscription]. */
typealias Subscription = subscription.Subscription
