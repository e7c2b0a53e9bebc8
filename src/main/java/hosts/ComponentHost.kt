package hosts

import androidx.lifecycle.ViewModelStoreOwner

/** A screen whose store keeps the graph that the screens below it share. */
interface ComponentHost : ViewModelStoreOwner
