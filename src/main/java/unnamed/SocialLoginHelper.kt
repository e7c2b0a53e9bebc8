package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.gson.JsonElement

/**
 * The social sign-in buttons of a form: one per network the feature "show-social-login" lists in
 * its params (["google", "facebook"]); a tap tells the network's id.
 */
object SocialLoginHelper {
    fun setup(separator: TextView, container: LinearLayout, onClick: (String) -> Unit, showSeparator: Boolean, networks: JsonElement?) {
        val ids = networks?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        container.removeAllViews()
        ids.forEach { id ->
            container.addView(TextView(container.context).apply {
                text = id
                setOnClickListener { onClick(id) }
            })
        }
        container.isVisible = ids.isNotEmpty()
        separator.isVisible = showSeparator && ids.isNotEmpty()
    }
}
