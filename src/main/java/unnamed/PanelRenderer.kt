package unnamed

/** Puts a panel state on the panel: the value (unless it is being typed) and the buttons' states. */
class PanelRenderer(private val buttons: PanelButtons, @Suppress("unused") private val id: Int) {

    fun render(state: QuantityPanelState) {
        val value = buttons.value
        if (!value.isFocused || value.text.isNullOrEmpty()) {
            value.setText(state.text)
            value.setSelection(value.text.length)
        }
        buttons.minusMore.isEnabled = state.canDecrease
        buttons.minusLess.isEnabled = state.canDecrease
        buttons.plusLess.isEnabled = state.canIncrease
        buttons.plusMore.isEnabled = state.canIncrease
    }
}
