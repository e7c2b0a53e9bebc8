package androidx.navigation.ui

import com.quavenor.core.ButtonText

/** The label of a form field without a title: its name. */
class c_2(private val name: String) : () -> ButtonText {
    override fun invoke(): ButtonText = ButtonText.fromString(name)
}
