// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.support

import android.content.Context
import android.content.pm.PackageManager

object AppChecks {
    /** The hash of an installed package's first signing certificate; 0 when it is not installed. */
    @Suppress("DEPRECATION")
    fun signatureHash(context: Context, packageName: String): Int {
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                .signatures?.firstOrNull()?.hashCode() ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
