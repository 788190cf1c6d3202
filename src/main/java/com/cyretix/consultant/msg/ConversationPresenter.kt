/*
 * A presenter bound to ConversationActivity that adds nothing beyond what BasePresenter supplies.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.common.base.BasePresenter

class ConversationPresenter : BasePresenter<ConversationActivity>()
