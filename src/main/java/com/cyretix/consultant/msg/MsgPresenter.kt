/*
 * Presenter bound to MsgFragment that adds nothing to BasePresenter.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.common.base.BasePresenter

class MsgPresenter : BasePresenter<MsgFragment>()
