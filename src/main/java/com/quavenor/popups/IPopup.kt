/*
 * Base popup type, identifiable by a String id and parcelable, with NORMAL priority unless a
 * subclass overrides it.
 */
package com.quavenor.popups

import android.os.Parcelable

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.quavenor.popups_api.PopupPriority

abstract class IPopup : Identifiable<String>, Parcelable {
    open val priority: PopupPriority = PopupPriority.NORMAL
}
