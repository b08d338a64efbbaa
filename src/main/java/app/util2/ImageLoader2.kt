/*
 * Decodes a raw image resource into a bitmap sized for an ImageView. load posts the work to the
 * view's message queue and reads the view's width and height when that work runs. decodeSampled
 * reads the whole resource into memory, decodes only the bounds, picks a power-of-two sample size
 * from them and then decodes the pixels. Both decodes go through New Relic's
 * BitmapFactoryInstrumentation wrappers.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.ByteArrayOutputStream
import java.io.InputStream

object ImageLoader2 {
    @JvmStatic
    fun load(
        context: Context,
        imageView: ImageView?,
        resId: Int,
    ) {
        Loader.load(context, imageView, resId)
    }

    @Instrumented
    object Loader {
        /**
         * Doubles the factor while both halved sides still exceed the bounds: a 1000x800 image for
         * 200x200 halves to 500x400, and 500 and 400 both beat 200, so the factor goes to 2; then
         * 250 beats 200 but 200 does not, giving 2 and a 500x400 bitmap.
         */
        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            maxWidth: Int,
            maxHeight: Int,
        ): Int {
            var inSampleSize = 1
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                while (halfHeight / inSampleSize > maxHeight &&
                    halfWidth / inSampleSize > maxWidth
                ) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        private fun decodeSampled(
            context: Context?,
            width: Int,
            height: Int,
            resId: Int,
        ): Bitmap? {
            var data = ByteArray(0)
            // A failed read leaves data empty, so the decodes below find no image and null is
            // returned.
            if (context != null) {
                try {
                    data = readRawResource(context, resId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                return null
            }

            val boundsOnly =
                BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
            // Only outWidth and outHeight are filled here; the same options object is then reused
            // for the full decode.
            BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.size, boundsOnly)
            boundsOnly.inSampleSize = calculateInSampleSize(boundsOnly, width, height)
            boundsOnly.inJustDecodeBounds = false

            // Each OutOfMemoryError raises the sample size by one and retries, trading resolution
            // for memory until a decode fits.
            while (true) {
                try {
                    return BitmapFactoryInstrumentation.decodeByteArray(
                        data,
                        0,
                        data.size,
                        boundsOnly,
                    )
                } catch (oom: OutOfMemoryError) {
                    boundsOnly.inSampleSize++
                }
            }
        }

        /**
         * Copies the stream in 1 KB chunks until read returns -1, then closes both streams.
         */
        private fun readRawResource(context: Context, resId: Int): ByteArray {
            val inputStream: InputStream = context.resources.openRawResource(resId)
            val buffer = ByteArray(1024)
            val output = ByteArrayOutputStream()
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            val bytes = output.toByteArray()
            output.close()
            inputStream.close()
            return bytes
        }

        private fun loadInto(
            imageView: ImageView?,
            context: Context,
            resId: Int,
        ) {
            // A null view skips the decode; a null bitmap from decodeSampled is still set on the
            // view.
            if (imageView != null) {
                imageView.setImageBitmap(
                    decodeSampled(
                        context,
                        imageView.width,
                        imageView.height,
                        resId,
                    ),
                )
            }
        }

        fun load(
            context: Context,
            imageView: ImageView?,
            resId: Int,
        ) {
            if (imageView != null) {
                imageView.post {
                    loadInto(imageView, context, resId)
                }
            }
        }
    }
}
