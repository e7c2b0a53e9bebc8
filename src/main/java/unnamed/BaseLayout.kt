package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that compound views inflate their layout into. */
open class BaseLayout(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle)
