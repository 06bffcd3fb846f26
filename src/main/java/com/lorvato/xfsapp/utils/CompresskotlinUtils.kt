/*
 * Decodes an image file off the main thread and shrinks it when its quality-40 JPEG encoding
 * exceeds 500 KB and a side exceeds 1920 pixels. It then writes the result as a quality-40 JPEG to
 * a newly created, randomly named file and passes that File to a callback on the main thread.
 * scaleAndcompressImageFile drives the chain: zoomImage scales the bitmap and calls
 * compressImageSize for quality reduction, getPathPic creates the target file and saveBitmapFile
 * writes to it. A failure at any step reaches the error handler, which only prints the stack
 * trace, so the listener is not called.
 */
package com.lorvato.xfsapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

object CompresskotlinUtils {
    /**
     * SD_PATH is used as is when external storage is mounted, and IN_PATH is appended to the app's
     * internal files directory otherwise.
     */
    private var SD_PATH = "/sdcard/afsyc/pic/"
    private var IN_PATH = "/afsyc/pic/"

    fun scaleAndcompressImageFile(
        context: Context,
        filepath: String,
        listener: (File) -> Unit
    ) {
        // The map step runs on the io thread, but getPathPic and saveBitmapFile run on the main
        // thread because of observeOn. If decodeFile or zoomImage yields null, bitmap!! throws and
        // the listener is skipped.
        Observable.just(filepath)
            .map { filepath ->
                var bitmap: Bitmap? = null
                var bit = BitmapFactory.decodeFile(filepath)
                Log.d("宽高--原图", "宽--》${bit?.width}长--》${bit?.height}")
                bitmap = zoomImage(bit)
                bitmap!!
            }
            //压缩操作在io线程中进行
            .subscribeOn(Schedulers.io())
            //结果切回主线程中接收
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                listener(
                    saveBitmapFile(
                        bitmap,
                        getPathPic(context)
                    )
                )
            }, { e ->
                e.printStackTrace()
            })
    }

    /**
     * Encodes into one reusable buffer. While the result stays above 500 KB, it clears the buffer,
     * encodes again and lowers the quality by 10 on each pass.
     */
    fun compressImageSize(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        var out: OutputStream = baos
        var options = 40
        image.compress(Bitmap.CompressFormat.JPEG, options, out) // 质量压缩方法，这里40表示40%，把压缩后的数据存放到baos中
        var bb: ByteArray
        while (true) {
            bb = baos.toByteArray()
            var length = bb.size
            // Integer division truncates, so 500.9 KB counts as 500 and ends the loop.
            var sss:Int=length/ 1024
            if (sss > 500) {
                baos.reset() // 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, out) // 按当前质量重新压缩，把压缩后的数据存放到baos中
                options -= 10
            } else {
                break
            }
        }
        var bais: ByteArrayInputStream = ByteArrayInputStream(bb)
        baos.reset()
        // Decoding the final bytes gives a bitmap that carries the JPEG loss, not one that keeps
        // the compressed byte size.
        return BitmapFactory.decodeStream(bais, null, null)//把ByteArrayInputStream数据生成图片
    }



    private fun zoomImage(bgimage: Bitmap?): Bitmap? {
        var os: ByteArrayOutputStream? = null
        try {
            os = ByteArrayOutputStream()
            bgimage!!.compress(Bitmap.CompressFormat.JPEG, 40, os)
            // The size test measures a quality-40 encoding, not the source file, so a large file
            // may still return the original bitmap here.
            val length = os!!.toByteArray().size / 1024
            //压缩后不超过500KB时直接返回原图
            if (length <= 500) {
                os!!.reset()
                return bgimage
            }
            val `is` = ByteArrayInputStream(os!!.toByteArray())
            val newOpts = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
            // bitmap2 stays null at this point.
            newOpts.inJustDecodeBounds = true
            var bitmap2 = BitmapFactory.decodeStream(`is`, null, newOpts)
            newOpts.inJustDecodeBounds = false
            val w = newOpts.outWidth.toFloat()
            val h = newOpts.outHeight.toFloat()
            var height = 1920f
            var width = 0f
            //宽高小于一定的数值的时候不做任何处理
            if (w <= 1920 && h <= 1920) {
                os!!.reset()
                return bgimage
            }
            if (w >= h && w > 1920) {
                //根据宽度拉伸
                height = 1920f / w * h
                width = 1920f
            } else if (w < h) {
                //根据高度拉伸
                if (h > 1920) {
                    // For example, 3000x4000 becomes 1440 wide and 1920 high.
                    width = w * (1920f / h)
                    height = 1920f
                } else {
                    //高不超过1920时宽固定为780
                    width = 780f
                    height = 1920f
                }
            } else {
                //其余情况宽固定为780
                height = 1920f
                width = 780f
            }
            val w2 = bgimage.width
            val h2 = bgimage.height
            // The scale factors divide the targets by bgimage's own size, which matches the
            // decoded bounds because those bytes were encoded from bgimage.
            val sx = width / w2.toFloat()
            val sy = height / h2.toFloat()
            val matrix = Matrix()
            matrix.postScale(sx, sy)
            bitmap2 = Bitmap.createBitmap(bgimage, 0, 0, w2, h2, matrix, true)
            Log.d("宽高——缩放后", "宽--》${bitmap2.width}长--》${bitmap2.height}大小--》")

            // The scaled bitmap goes through quality reduction as well, and compressImageSize can
            // return null.
            bitmap2 = compressImageSize(bitmap2)

            os!!.reset()
            return bitmap2
        } catch (e: Exception) {
            e.printStackTrace()
            if (os != null) {
                os!!.reset()
                return null
            }
        } finally {
            if (os != null) {
                os!!.reset()
            }
        }
        return null
    }


    /**
     * An IOException is logged and rethrown, so no File is returned when the write fails.
     */
    private fun saveBitmapFile(bitmap: Bitmap, filepath: String): File {
        //保存自己项目的图片空间
        val file = File(filepath)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // The write re-encodes at quality 40, a second lossy pass on top of any earlier
            // compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        return file
    }

    //path存放位置
    private fun getPathPic(context: Context): String {
        // 判断SD卡是否挂载
        val storageState = Environment.getExternalStorageState()
        val path = if (storageState == Environment.MEDIA_MOUNTED) {
            SD_PATH
        } else {
            context.applicationContext.filesDir.absolutePath + IN_PATH
        }
        val file: File
        try {
            file =
                File(path + UUID.randomUUID().toString() + ".jpg")
            if (!file.exists()) {
                //判断文件目录是否存在
                file.parentFile.mkdirs()
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return file.absolutePath
    }
}
