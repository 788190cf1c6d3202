/*
 * Presenter for EvaluateActivity with no behaviour beyond what BasePresenter gives.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class EvaluatePresenter : BasePresenter<EvaluateActivity>()
