package navigation

/** A screen's router and the navigations its view model posts: [ie.CloseEventHolder]. */
typealias CloseEventHolder<R> = ie.CloseEventHolder<R>
