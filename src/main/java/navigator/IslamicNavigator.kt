package navigator

/** The Islamic popups' navigations: [islamicnavigation.IslamicNavigator]. */
typealias IslamicNavigator = islamicnavigation.IslamicNavigator
