/*
 * Common type for deposit method list rows: String-identified, parcelable adapter items.
 */
package com.quavenor.deposit.light.methods

import sj.AdapterItem
import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

interface BaseMethodAdapterItem: Identifiable<String>, Parcelable, AdapterItem<String>
