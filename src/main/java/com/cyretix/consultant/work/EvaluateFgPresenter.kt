/*
 * Presenter bound to EvaluateFragment; it adds no requests of its own.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class EvaluateFgPresenter : BasePresenter<EvaluateFragment>() {
}
