/*
 * Copies each non-null Boolean value into the adapter's flag and redraws the list only when it
 * differs; any other value type fails the cast.
 */
package com.quavenor.chat.fragment

import androidx.lifecycle.Observer
import gb.FileListAdapter

class AdapterFlagObserver<T>(private val adapter: FileListAdapter) : Observer<T> {
    override fun onChanged(value: T) {
        value?.let {
            if (adapter.flag != it as Boolean) {
                adapter.flag = it
                adapter.notifyDataSetChanged()
            }
        }
    }
}
