/*
 * Shows an indicator's parameter form as a RecyclerView list and turns each edit into a new input
 * for the caller. The caller replaces the whole list with submit and switches error marking with
 * showErrors. Each row's view holder is picked by its input's type. The holders never change the
 * list themselves: they report a changed copy of the input, or a tapped picker row, and wait for
 * the next submit.
 */
package com.quavenor.charttools.constructor

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import inputfields.ConstructorInput
import inputfields.ValueInput
import unnamed.SimpleTextWatcher
import unnamed.ViewUtils

/**
 * The rows of an indicator's parameter form, one per [ConstructorInput]: a loading row, value
 * fields (numbers, text, colours as text), an on/off switch, and pickers for select and host
 * inputs. Each edit goes to [onInputChanged] as a new input; a picker row goes to [onPickerClick].
 * While [showErrors], rows still to be filled are marked.
 */
internal class InputItemsAdapter(
    private val onInputChanged: (ValueInput) -> Unit,
    private val onPickerClick: (ValueInput, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ConstructorInput> = emptyList()
        private set

    /**
     * The setter redraws every row only when the value really changes, since each row's error mark
     * depends on it.
     */
    var showErrors: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * The list is replaced rather than diffed, so each submit rebinds every row.
     */
    fun submit(list: List<ConstructorInput>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * The loading row is inflated and never bound. Any type not named here gets a text field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ValueInput.TYPE_LOADING -> object : RecyclerView.ViewHolder(ViewUtils.inflate(R.layout.indicator_settings_item_loading, parent)) {}
        ValueInput.TYPE_BOOL -> SwitchHolder(ViewUtils.inflate(R.layout.indicator_settings_item_switch, parent))
        ValueInput.TYPE_SELECT, ValueInput.TYPE_HOST -> PickerHolder(ViewUtils.inflate(R.layout.indicator_settings_item_picker, parent))
        else -> FieldHolder(ViewUtils.inflate(R.layout.indicator_settings_item_field, parent), viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows that are not a ValueInput, such as the loading row, keep the view they were
        // inflated with.
        val input = items[position] as? ValueInput ?: return
        // Marking happens only while showErrors is on. A row is then flagged when it is not
        // selected, or when it is required and its value is invalid.
        val flagged = showErrors && (!input.isSelected || (input.isRequired() && !input.isValid()))
        when (holder) {
            is FieldHolder -> holder.bind(input, flagged)
            is SwitchHolder -> holder.bind(input)
            is PickerHolder -> holder.bind(input, flagged)
        }
    }

    private fun markTitle(title: TextView, input: ValueInput, flagged: Boolean) {
        title.text = input.title()
        title.setTextColor(if (flagged) ERROR_COLOR else TITLE_COLOR)
    }

    inner class FieldHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById<TextView>(R.id.indicatorInputTitle)!!
        private val field: EditText = view.findViewById<EditText>(R.id.indicatorInputValue)!!
        private var input: ValueInput? = null

        init {
            if (viewType == ValueInput.TYPE_NUMBER) {
                field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            field.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // A null input means bind is still running, so the text set there is not sent
                    // back as an edit.
                    val current = input ?: return
                    val text = s.toString()
                    if (text != current.value()) {
                        val changed = current.withValue(text)
                        // Keeping the changed copy lets the next keystroke build on it rather than
                        // on the input last bound.
                        input = changed
                        onInputChanged(changed)
                    }
                }
            })
        }

        fun bind(input: ValueInput, flagged: Boolean) {
            this.input = null
            markTitle(title, input, flagged)
            if (field.text.toString() != input.value()) field.setText(input.value())
            if (input.type == ValueInput.TYPE_COLOR) {
                // A value that parseColor cannot read clears the tint.
                val color = runCatching { Color.parseColor(input.value()) }.getOrNull()
                field.backgroundTintList = color?.let { ColorStateList.valueOf(it) }
            }
            this.input = input
        }
    }

    inner class SwitchHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val toggle: CompoundButton = view.findViewById<CompoundButton>(R.id.indicatorInputSwitch)!!

        fun bind(input: ValueInput) {
            // The listener is removed first so that setting isChecked while rebinding does not
            // report an edit.
            toggle.setOnCheckedChangeListener(null)
            toggle.text = input.title()
            // Only the text "true", in any letter case, turns the switch on.
            toggle.isChecked = input.value().toBoolean()
            toggle.setOnCheckedChangeListener { _, checked -> onInputChanged(input.withValue(checked.toString())) }
        }
    }

    inner class PickerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById<TextView>(R.id.indicatorInputTitle)!!
        private val value: TextView = view.findViewById<TextView>(R.id.indicatorInputValue)!!

        fun bind(input: ValueInput, flagged: Boolean) {
            markTitle(title, input, flagged)
            // A host row shows the chosen host's title, or nothing when selectedIndex lies outside
            // hosts.
            value.text = if (input is InputHost) input.hosts.getOrNull(input.selectedIndex)?.title.orEmpty() else input.value()
            itemView.setOnClickListener { onPickerClick(input, it) }
        }
    }

    companion object {
        private val ERROR_COLOR = Color.parseColor("#FF5A5A")
        private val TITLE_COLOR = Color.parseColor("#8A8FA3")
    }
}
