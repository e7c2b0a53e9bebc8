/*
 * A RecyclerView adapter over a fixed document list. Each row is an inflated TextView showing the
 * document type and its country's display name. canSelect is asked again on every bind and decides
 * whether the row is enabled, opaque and clickable, or dimmed to 0.4 with no listener.
 */
package ixrerex.dui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.document.IxrerexDigitalDocument
import java.util.Locale

/**
 * The rows of the digital document picker: one per document; a row that cannot be selected is dimmed and
 * does nothing.
 */
class DelegateIdValue(
    private val documents: List<IxrerexDigitalDocument>,
    private val onSelected: (IxrerexDigitalDocument) -> Unit,
    private val canSelect: (IxrerexDigitalDocument) -> Boolean
) : RecyclerView.Adapter<DelegateIdValue.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ixrerex_item_option, parent, false) as TextView)

    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val document = documents[position]
        val selectable = canSelect(document)
        // A Locale with an empty language and the document's country code yields the country's
        // name in the device's default language, e.g. "DE" shows as "Germany" on an English
        // device.
        holder.text.text = "${document.type} (${Locale("", document.country).displayCountry})"
        holder.text.isEnabled = selectable
        holder.text.alpha = if (selectable) 1f else 0.4f
        // The listener is set or cleared on every bind because holders are recycled, and a reused
        // row would otherwise keep an earlier document's click.
        holder.text.setOnClickListener(if (selectable) { _ -> onSelected(document) } else null)
    }
}
