/*
 * Presenter with no members of its own, created by RankingFragment.setPresenter.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class RankingFgPresenter : BasePresenter<RankingActivity>()
