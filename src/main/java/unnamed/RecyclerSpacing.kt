package unnamed

/** Space between a list's rows: [ViewSpacing]. */
typealias RecyclerSpacing = ViewSpacing
