package com.quavenor.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** Saves what an activity's window shows: a PNG of the drawn views and the texts a person can see. */
object ScreenCapture {

    fun save(activity: Activity, dir: File, name: String = "screen") {
        dir.mkdirs()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.txt").writeText(visibleTexts(root).joinToString("\n", postfix = "\n"))
    }

    /** The non-empty texts of the shown TextViews (buttons and fields too), in layout order. */
    fun visibleTexts(view: View): List<String> = buildList {
        if (!view.isShown) return@buildList
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifBlank { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) add(text.trim())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) addAll(visibleTexts(view.getChildAt(i)))
    }
}
