package lfdetails

import androidx.compose.runtime.staticCompositionLocalOf
import com.quavenor.portfolio.details.lightforex.di.LFDetailsComponent

/** The light-forex details graph of the screen being composed (its fragment provides it). */
val LocalDetailsComponent = staticCompositionLocalOf<LFDetailsComponent> {
    error("No light-forex details component provided")
}
