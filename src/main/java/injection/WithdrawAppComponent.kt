package injection

/** What the withdrawal graph gives its screens: the navigator view model's dependencies. */
interface WithdrawAppComponent {
    val navigatorDependenciesProvider: javax.inject.Provider<NavigatorViewModelFactory.Dependencies>
}
