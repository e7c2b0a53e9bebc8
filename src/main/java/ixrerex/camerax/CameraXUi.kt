package ixrerex.camerax

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import java.lang.ref.WeakReference

/**
 * The camera plugin's views.
 */
interface MediatorApplyTpslUseCase

/**
 * The preview view in its container. While the camera switches, taps on the preview are swallowed; they
 * reach the host again once the camera is open.
 */
class CameraXUi : MediatorApplyTpslUseCase {
    var previewRef: WeakReference<PreviewView>? = null
    var containerRef: WeakReference<ViewGroup>? = null

    fun setup(context: Context, addView: (View) -> Unit) {
        val container = FrameLayout(context)
        val preview = PreviewView(context)
        container.addView(preview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        previewRef = WeakReference(preview)
        containerRef = WeakReference(container)
        addView(container)
    }

    /** Swallows taps on the preview until [onOpen]. */
    fun addButtonListener() {
        previewRef?.get()?.setOnClickListener { }
    }

    fun onOpen() {
        previewRef?.get()?.let {
            it.setOnClickListener(null)
            it.isClickable = false
        }
    }
}
