// Stands in for ML Kit's InputImage (com.google.mlkit.vision.common.InputImage; ML Kit is not served here):
// an image made from a bitmap.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage(val bitmapInternal: Bitmap, val rotationDegrees: Int = 0)
