/*
 * Creates a bitmap of the requested size and wraps it in an ImageHolder. create only fills in
 * defaults and forwards to createBitmap, which chooses how to build the bitmap from the running
 * SDK level.
 */
package o

import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics

object BitmapCreator {
    fun create(
        width: Int,
        height: Int,
        imageConfig: Int = ImageConfig.defaultDensity(),
        hasAlpha: Boolean = true,
        colorSpace: ImageColorSpace = ImageColorSpaces.defaultNames()
    ): ImageHolder {
        return createBitmap(width, height, imageConfig, hasAlpha, colorSpace)
    }

    private fun createBitmap(
        width: Int,
        height: Int,
        imageConfig: Int,
        hasAlpha: Boolean,
        colorSpace: ImageColorSpace,
    ): ImageHolder {
        val config: Bitmap.Config =  BitmapConfigMapper.configFor(imageConfig)
        val bitmap: Bitmap
         // From SDK 26 the raw imageConfig, alpha flag and colorSpace go to OreoBitmapFactory.
         // Earlier versions use the mapped Bitmap.Config, ignore colorSpace, and set alpha after
         // creation.
         if (Build.VERSION.SDK_INT>=26){
             bitmap = OreoBitmapFactory.createHardwareBitmap(width, height, imageConfig, hasAlpha, colorSpace)
         }
         else{
             bitmap = Bitmap.createBitmap(null as DisplayMetrics?, width, height, config)
             bitmap.setHasAlpha(hasAlpha)
         }
        return BitmapImageHolder(bitmap)
    }
}
