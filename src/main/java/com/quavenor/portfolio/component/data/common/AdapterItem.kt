/*
 * Contract for list rows: a string uid and an integer view type.
 */
package com.quavenor.portfolio.component.data.common

interface AdapterItem {

    val uid: String

    fun getViewType(): Int

    companion object {
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_HEADER = -2
    }
}
