package navigation

/** The pages shown one over another in a panel's container: [com.quavenor.core.ui.navigation.StackNavigator]. */
typealias PagerPageLambda = com.quavenor.core.ui.navigation.StackNavigator
