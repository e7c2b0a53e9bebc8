package com.quavenor.charttools.model.indicator

import android.os.Parcel
import com.quavenor.charttools.model.IndicatorCategory

/**
 * What an indicator is, as the chart's indicator library describes it: its library [type] (for
 * example "SMA" or "Fibonacci"), its shown [name] and the [categories] it is listed under. A chart
 * indicator ([ChartIndicator]) is one set-up use of it. Written to a parcel after its [classTag],
 * which [MetaIndicatorParceler] reads back.
 */
abstract class MetaIndicator(
    val type: String,
    val name: String,
    val categories: List<IndicatorCategory>
) {
    abstract fun classTag(): String

    open fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeParcelableList(categories, flags)
    }

    override fun equals(other: Any?): Boolean =
        other is MetaIndicator && other.javaClass == javaClass && other.type == type && other.name == name

    override fun hashCode(): Int = type.hashCode() * 31 + name.hashCode()

    override fun toString(): String = "${javaClass.simpleName}($type, $name)"
}

/** A plain indicator of the library. */
class LibraryIndicator(type: String, name: String, categories: List<IndicatorCategory> = emptyList()) :
    MetaIndicator(type, name, categories) {
    override fun classTag(): String = TAG

    companion object {
        const val TAG = "library"
    }
}

/** A drawing figure (line, channel...); it is drawn on the chart or on another indicator (its host). */
class Figure(type: String, name: String, categories: List<IndicatorCategory> = emptyList()) :
    MetaIndicator(type, name, categories) {
    override fun classTag(): String = TAG

    companion object {
        const val TAG = "figure"
    }
}

/** An indicator made from a script of the server's script catalogue ([id]: the script's id). */
open class ScriptedIndicator(val id: Long, type: String, name: String, categories: List<IndicatorCategory> = emptyList()) :
    MetaIndicator(type, name, categories) {
    override fun classTag(): String = TAG

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        super.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean = super.equals(other) && (other as ScriptedIndicator).id == id

    override fun hashCode(): Int = super.hashCode() * 31 + id.hashCode()

    companion object {
        const val TAG = "scripted"
    }
}

/** An indicator made from one of the user's own scripts ([id]: the user script's id). */
class AdditionalScriptedIndicator(id: Long, type: String, name: String, categories: List<IndicatorCategory> = emptyList()) :
    ScriptedIndicator(id, type, name, categories) {
    override fun classTag(): String = TAG

    companion object {
        const val TAG = "additional-scripted"
    }
}
