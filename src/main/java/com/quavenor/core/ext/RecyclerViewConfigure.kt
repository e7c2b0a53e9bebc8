package com.quavenor.core.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sets a vertical list up: a linear layout manager unless one is set already. */
fun RecyclerView.configure() {
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
}
