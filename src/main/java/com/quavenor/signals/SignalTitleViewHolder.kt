/*
 * A row holder for SignalTitleItem whose bound property is delegated to bindable over the binding.
 */
package com.quavenor.signals

import androidx.recyclerview.widget.RecyclerView
import delegates.bindable

class SignalTitleViewHolder(binding: SignalTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    var bound: SignalTitleItem by bindable(binding)

}
