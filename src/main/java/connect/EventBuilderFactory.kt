package connect

/** Makes bus event subscriptions (`createEvent`): the app's [com.quavenor.core.connect.compat.BusEventFactory]. */
typealias EventBuilderFactory = com.quavenor.core.connect.compat.BusEventFactory
