/*
 * Replaces the adapter's items with each non-null value, cast unchecked to List<FileItem>, and
 * redraws the whole list every time.
 */
package com.quavenor.chat.fragment

import androidx.lifecycle.Observer
import gb.FileListAdapter
import mb.FileItem

class AdapterListObserver<T>(private val adapter: FileListAdapter) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        value?.let {
            adapter.items = it as List<FileItem>
            adapter.notifyDataSetChanged()
        }
    }
}
