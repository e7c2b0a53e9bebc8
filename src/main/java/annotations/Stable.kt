package annotations

/** Compose's stability promise for a type: [androidx.compose.runtime.Stable]. */
typealias Stable = androidx.compose.runtime.Stable
