/*
 * Names the three ways the app list can be shown, each with an integer code, and maps a stored
 * code back to its mode.
 */
package com.norrivo.mylatestapps.data

enum class AppSortMode(val value: Int) {
    FIRST_INSTALL(0x00), LAST_UPDATE(0x01), NAME(0x02);

    companion object {
        @JvmStatic
        fun getByValue(value: Int): AppSortMode {
            for (sortMode in AppSortMode.values()) {
                if (sortMode.value == value) {
                    return sortMode
                }
            }

            // Any unknown code, for example 5, falls back to FIRST_INSTALL instead of failing.
            return AppSortMode.FIRST_INSTALL
        }
    }
}
