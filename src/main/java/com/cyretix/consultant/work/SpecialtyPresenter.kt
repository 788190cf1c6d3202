/*
 * Presenter with no members, created by SpecialtyActivity.setPresenter.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class SpecialtyPresenter : BasePresenter<SpecialtyActivity>()
