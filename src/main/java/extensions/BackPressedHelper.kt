package extensions

/** What a fragment is attached to (context, activity, hosts): [ne.BackPressedHelper]. */
typealias BackPressedHelper = ne.BackPressedHelper
