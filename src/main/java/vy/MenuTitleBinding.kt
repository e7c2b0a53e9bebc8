package vy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/menu_title.xml (a title row of a menu list), as the Android build would make it. */
class MenuTitleBinding(override val root: TextView, @JvmField val title: TextView) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MenuTitleBinding {
            val view = inflater.inflate(R.layout.menu_title, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MenuTitleBinding = MenuTitleBinding(view as TextView, view)
    }
}
