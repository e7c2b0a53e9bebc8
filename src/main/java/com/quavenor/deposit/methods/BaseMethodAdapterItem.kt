/*
 * Method-list rows are identifiable by a string, parcelable, and tagged with one of three
 * view-type constants.
 */
package com.quavenor.deposit.methods

import sj.AdapterItem
import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

interface BaseMethodAdapterItem : Identifiable<String>, Parcelable, AdapterItem<String> {
    companion object {
        const val TYPE_METHOD = 0
        const val TYPE_TITLE = 1
        const val TYPE_CANCELLABLE_WITHDRAWAL = 2
    }
}
