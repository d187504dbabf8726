/*
 * Builds one app list entry from installed package information. The label comes from the package
 * manager. The icon drawable is handed to drawableToInternalStorage with the package name as file
 * name, and the path it returns is kept, so iconPath may be null. Both timestamps are stored as
 * given.
 */
package com.norrivo.mylatestapps.data

import android.content.Context
import android.content.pm.ApplicationInfo
import com.norrivo.mylatestapps.utils.drawableToInternalStorage

data class AppEntry(
        val packageName: String, var iconPath: String?, var label: String,
        var firstInstallTime: Long, var lastUpdateTime: Long
) {

    /**
     * id is declared outside the constructor, so the data class equals, hashCode, toString and
     * copy ignore it; it starts at 0 until something assigns it.
     */
    var id: Int = 0

    companion object {

        @JvmStatic
        fun fromApplicationInfo(applicationInfo: ApplicationInfo,
                                firstInstallTime: Long, lastUpdateTime: Long,
                                context: Context): AppEntry {
            // The label is the displayed text. The icon file is named after the package, which no
            // other app shares.
            val label = loadLabel(context, applicationInfo)

            return AppEntry(applicationInfo.packageName,
                    getIconFilePath(context, applicationInfo, applicationInfo.packageName),
                    label.toString(), firstInstallTime, lastUpdateTime)
        }

        private fun getIconFilePath(
                context: Context, applicationInfo: ApplicationInfo,
                fileName: String
        ): String? {
            val drawable = applicationInfo.loadIcon(context.packageManager)

            return drawableToInternalStorage(context, drawable, fileName)
        }

        private fun loadLabel(context: Context, applicationInfo: ApplicationInfo): CharSequence {
            return applicationInfo.loadLabel(context.packageManager)
        }
    }
}
