/*
 * Checks whether the app holds the runtime permissions it needs and asks for the missing ones.
 * setContext must be called first. checkPermission then records the ungranted permissions in
 * missingPermissions. requestPermission asks for exactly that set under code 9991, and
 * permissionResult reads the answer that comes back with the same code.
 */
package kr.or.mitarel.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kr.or.mitarel.Const

class PermissionCheck {
    private lateinit var activity: Activity
    private lateinit var context: Context
    /**
     * Filled by checkPermission and read by requestPermission, so a request made before any check
     * sends an empty array.
     */
    private val missingPermissions = ArrayList<String>()

    fun checkPermission(): Boolean {
        // Cleared first so that permissions granted since the last check are not requested again.
        missingPermissions.clear()

        // Only USER_CORP uses the corporate lists, and NONE falls through to the private ones. API
        // 33 and up uses the TIRAMISU list, API 30 to 32 the plain list, and anything older the
        // OLD list.
        val permissionList = if(SharedUtil(context).loadUserType() == Const.MODE.USER_CORP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Const.PERMISSIONS_CORP_TIRAMISU
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Const.PERMISSIONS_CORP
            } else {
                Const.PERMISSIONS_CORP_OLD
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Const.PERMISSIONS_PRI_TIRAMISU
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Const.PERMISSIONS_PRI
            } else {
                Const.PERMISSIONS_PRI_OLD
            }
        }

        for (permission in permissionList) {
            val result = ContextCompat.checkSelfPermission(context, permission)
            QLogs.d("[Need Permission] $permission : $result")
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }

        return missingPermissions.isEmpty()
    }

    fun permissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) : Boolean {
        // Any other request code, or an empty result array, returns true. Otherwise the first
        // denied entry makes the result false.
        if (requestCode == 9991 && grantResults.isNotEmpty()) {
            for (i: Int in grantResults.indices) {
                QLogs.d("[permissions] " + permissions[i] + ", " + grantResults[i])
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
            return true
        }
        return true
    }

    fun requestPermission() {
        // 9991 must match the code that permissionResult checks.
        ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), 9991)
    }

    fun setContext(_activity: Activity, _context: Context) {
        activity = _activity
        context = _context
    }
}
