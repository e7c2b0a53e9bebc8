/*
 * Plays a video on a TextureView surface through MediaPlayer. setVideoPath and the
 * surface-available callback both call open, which needs a path and a texture, so the player is
 * built once both exist, in either order. open releases any earlier player, prepares
 * asynchronously and, once prepared, calls the listener and starts if start was requested. start
 * and pause record the wish in playWhenReady and reach the player only once it is prepared. Losing
 * the surface releases the player and its Surface.
 */
package com.quavenor.videoplayer.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/** A video player drawn on a TextureView, so that it can sit inside rounded, animated layouts. */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var path: String? = null
    private var player: MediaPlayer? = null
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var playWhenReady = false
    private var prepared = false
    private var videoSurface: Surface? = null

    init {
        surfaceTextureListener = this
    }

    fun setVideoPath(path: String) {
        this.path = path
        if (isAvailable) open(surfaceTexture!!)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        preparedListener = listener
    }

    fun start() {
        playWhenReady = true
        if (prepared) player?.start()
    }

    fun pause() {
        playWhenReady = false
        if (prepared) player?.pause()
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        videoSurface?.release()
        videoSurface = null
    }

    private fun open(texture: SurfaceTexture) {
        val source = path ?: return
        release()
        player = MediaPlayer().apply {
            setSurface(Surface(texture).also { videoSurface = it })
            setDataSource(source)
            setOnPreparedListener { mp ->
                prepared = true
                preparedListener?.onPrepared(mp)
                if (playWhenReady) mp.start()
            }
            prepareAsync()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = open(surface)
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        release()
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
