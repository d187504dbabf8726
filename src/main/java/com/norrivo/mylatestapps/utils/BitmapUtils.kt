package com.norrivo.mylatestapps.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Stores the bitmap as a PNG in the app's private imageDir and returns the file's absolute path, or
 * null if the file could not be written
 */
fun bitmapToInternalStorage(context: Context, bitmapImage: Bitmap, label: String?): String? {
    val cw = ContextWrapper(context)
    // path to /data/data/app_name/app_imageDir
    val directory =  cw.getDir("imageDir", Context.MODE_PRIVATE)
    // A null or empty label falls back to a timestamp name; the same label always maps to the same
    // file, so a later save overwrites the earlier one.
    val fileName: String = if (!TextUtils.isEmpty(label)) {
        sanitizeFilename(label!!)
    } else {
        generateIconFileName()
    }
    val path = File(directory, fileName)
    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(path)
        // Use the compress method on the BitMap object to write image to the OutputStream
        if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
            return null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return path.absolutePath
}

private fun sanitizeFilename(inputName: String): String {
    // Every character outside the allowed set becomes an underscore, e.g. "My App!" becomes
    // "My_App_".
    return inputName.replace(Regex("[^a-zA-Z0-9-_\\.]"), "_")
}

private fun generateIconFileName(): String {
    return "icon" + System.currentTimeMillis()
}

fun drawableToBitmap(drawable: Drawable): Bitmap? {
    if (drawable is BitmapDrawable) {
        if (drawable.bitmap != null) {
            return drawable.bitmap
        }
    }
    // Drawables with no intrinsic size report -1, so a 1x1 bitmap keeps createBitmap from getting
    // a non-positive size.
    val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        ) // Single color bitmap will be created of 1x1 pixel
    } else {
        Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
    }
    val canvas = Canvas(bitmap)
    // Bounds must match the canvas, or the drawable draws nothing or only part of itself.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun drawableToInternalStorage(context: Context, drawable: Drawable, fileName: String?): String? {
    val bitmap = drawableToBitmap(drawable)
    if (bitmap != null) {
        val file = bitmapToInternalStorage(context, bitmap, fileName)
        // A BitmapDrawable's own bitmap is still drawn by it and by drawables that share it.
        if (bitmap !== (drawable as? BitmapDrawable)?.bitmap) {
            bitmap.recycle()
        }
        return file
    }
    return null
}
