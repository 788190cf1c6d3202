/*
 * Presenter for ReplacePhoneActivity that adds nothing to BasePresenter.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.base.BasePresenter

class ReplacePhonePresenter : BasePresenter<ReplacePhoneActivity>() {
}
