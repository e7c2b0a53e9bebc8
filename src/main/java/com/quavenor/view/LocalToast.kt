package com.quavenor.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.quavenor.app.IQApp
import com.quavenor.dto.ToastEntity

/** The trade room's one-line notice ([push]); a tap on it goes on the app's bus as a [TapEvent]. */
class LocalToast(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /** The notice [entity] was tapped. */
    class TapEvent(val entity: ToastEntity?)

    private var entity: ToastEntity? = null

    init {
        setOnClickListener { IQApp.bus().post(TapEvent(entity)) }
    }

    /** Shows [entity]'s message; null hides the notice. */
    fun push(entity: ToastEntity?) {
        this.entity = entity
        text = entity?.message
        isVisible = entity != null
    }

    fun hide() = push(null)
}
