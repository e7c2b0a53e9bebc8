// Stands in for ML Kit's InputImage (com.google.mlkit.vision.common.InputImage; ML Kit is not served here),
// under the machine-made name the identity SDK calls it by: an image made from a bitmap.
package y6

import android.graphics.Bitmap

class a_2(val bitmap: Bitmap, val rotationDegrees: Int = 0)
