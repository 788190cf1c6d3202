package com.cyretix.consultant.common.callback

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.ToastUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

/**
 * Asks for permissions with the PermissionTipsPop banner on top; calls back only when all are granted.
 */
interface SelectPhotoPermissionListener2 {

    fun onPermissionRequestSuccess(requestCode: Int)

    /**
     * popType is a PermissionTipsPop.PERMISSION_* type; the banner text comes from it, so title and
     * content are not shown. The request is dropped when disposable is disposed.
     */
    fun doRequestPermissions(
        disposable: CompositeDisposable, activity: AppCompatActivity, requestCode: Int, popType: Int,
        title: String, content: String, vararg permissions: String
    ) {
        // Storage permissions can no longer be granted on newer systems (scoped storage).
        val needed = permissions.filter {
            !(Build.VERSION.SDK_INT >= 33 && (it == Manifest.permission.READ_EXTERNAL_STORAGE || it == Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
                    !(Build.VERSION.SDK_INT >= 30 && it == Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (needed.isEmpty()) {
            onPermissionRequestSuccess(requestCode)
            return
        }
        val pop = PermissionTipsPop.getInstance(activity)
        pop.showPopup(popType)
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permission_$requestCode", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            pop.onDismiss()
            launcher.unregister()
            if (result.values.all { it }) {
                onPermissionRequestSuccess(requestCode)
            } else {
                ToastUtil.showShort("权限被拒绝，请在设置中开启")
            }
        }
        disposable.add(Disposables.fromAction { launcher.unregister() })
        launcher.launch(needed.toTypedArray())
    }
}
