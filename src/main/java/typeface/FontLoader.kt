package typeface

import android.content.Context
import android.graphics.Typeface

/**
 * The Roboto faces that text views pick by number in their XML: 0 regular, 1 medium, 2 bold,
 * 3 light; any other number gives regular. (Not in a package named `fonts`: Robolectric's native
 * graphics reads the system fonts from the class-path folder of that name.)
 */
object FontLoader {
    @JvmStatic
    fun load(context: Context, font: Int): Typeface = when (font) {
        1 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
        2 -> Typeface.create("sans-serif", Typeface.BOLD)
        3 -> Typeface.create("sans-serif-light", Typeface.NORMAL)
        else -> Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
