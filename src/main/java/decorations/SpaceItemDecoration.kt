package decorations

/** Space between list items: [unnamed.SpaceItemDecoration]. */
typealias SpaceItemDecoration = unnamed.SpaceItemDecoration
