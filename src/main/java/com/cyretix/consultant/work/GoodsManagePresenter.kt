/*
 * Declares a presenter for GoodsManageActivity that adds nothing to BasePresenter.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class GoodsManagePresenter:BasePresenter<GoodsManageActivity>()
