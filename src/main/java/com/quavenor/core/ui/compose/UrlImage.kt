package com.quavenor.core.ui.compose

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * The picture at [url], loaded (and cached) by Picasso; nothing is drawn until it has loaded, or
 * when [url] is null or fails to load.
 */
@Composable
fun UrlImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    var bitmap by remember(url) { mutableStateOf<Bitmap?>(null) }
    DisposableEffect(url) {
        val target = object : Target {
            override fun onBitmapLoaded(loaded: Bitmap, from: Picasso.LoadedFrom) {
                bitmap = loaded
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) = Unit

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
        }
        // Picasso keeps targets weakly; the effect holds this one until it is disposed.
        if (!url.isNullOrEmpty()) Picasso.get().load(url).into(target)
        onDispose { Picasso.get().cancelRequest(target) }
    }
    bitmap?.let {
        Image(it.asImageBitmap(), contentDescription, modifier, contentScale = contentScale)
    }
}

/** The picture at [imageUrl], filling its height: [UrlImage]. */
@Composable
fun NetworkImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.FillHeight,
) = UrlImage(imageUrl, modifier, contentDescription, contentScale)
