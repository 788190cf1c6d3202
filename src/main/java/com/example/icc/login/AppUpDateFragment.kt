/*
 * An update dialog on BaseUpdateDialogFragment that supplies only the fragment_app_update layout.
 * Its view setup and download callbacks do nothing.
 */
package com.example.icc.login

import android.view.View
import com.cyretix.consultant.R
import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment
import sskj.lee.appupdatelibrary.BaseVersion

class AppUpDateFragment : BaseUpdateDialogFragment() {
    companion object {
        /**
         * Sets no arguments bundle, so each instance starts without any data of its own.
         */
        fun newInstance(): AppUpDateFragment {
            return AppUpDateFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_app_update
    }

    override fun initView(view: View, versionData: BaseVersion) {

    }

    override fun onDownLoadStart() {
    }

    override fun onDownLoadUpdate(progress: Int) {
    }


}
