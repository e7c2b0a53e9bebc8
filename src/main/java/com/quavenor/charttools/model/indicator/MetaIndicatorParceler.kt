/*
 * Rebuilds a MetaIndicator from a parcel in the order ChartIndicator and
 * MetaIndicator.writeToParcel write it: the class tag, a long id for the two scripted kinds only,
 * then type, name and categories.
 */
package com.quavenor.charttools.model.indicator

import android.os.Parcel
import com.quavenor.charttools.model.IndicatorCategory

/** Reads back a [MetaIndicator] written as its class tag followed by its fields. */
object MetaIndicatorParceler {

    @JvmStatic
    fun create(source: Parcel): MetaIndicator {
        val tag = source.readString()
        // Only the scripted tags have an id before the common fields; reading one for any other
        // tag would shift every later read.
        val id = if (tag == ScriptedIndicator.TAG || tag == AdditionalScriptedIndicator.TAG) source.readLong() else 0L
        // A null string comes back as an empty type or name.
        val type = source.readString().orEmpty()
        val name = source.readString().orEmpty()
        val categories = source.readParcelableList(ArrayList<IndicatorCategory>(), IndicatorCategory::class.java.classLoader)
        // The tag picks the subclass; an unknown or null tag throws.
        return when (tag) {
            Figure.TAG -> Figure(type, name, categories)
            ScriptedIndicator.TAG -> ScriptedIndicator(id, type, name, categories)
            AdditionalScriptedIndicator.TAG -> AdditionalScriptedIndicator(id, type, name, categories)
            LibraryIndicator.TAG -> LibraryIndicator(type, name, categories)
            TitledIndicator.TAG -> TitledIndicator(type, name, categories)
            else -> throw IllegalArgumentException("Unknown indicator class tag: $tag")
        }
    }
}
