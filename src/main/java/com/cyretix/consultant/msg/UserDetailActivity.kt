/*
 * Shows a user's name and avatar, fetched through the presenter, and when a conversation target id
 * is passed in, the private-chat settings for that target: do-not-disturb, pin to top, clearing
 * history and blacklisting, all read and written through the Rong IM SDK. initView reads both
 * intent extras, sets which rows are visible, loads the blacklist status and requests the user
 * info. initData relies on mTargetId set there: it loads the switch states and wires every
 * listener. The presenter returns the profile through onUserInfoSuccess. The blacklist row's view
 * tag records whether the target is blacklisted, and both the status load and the click handler
 * use it.
 */
package com.cyretix.consultant.msg

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.UserInfoBean2
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.utils.ToastUtil

import io.rong.imkit.IMCenter
import io.rong.imkit.model.OperationResult
import io.rong.imkit.notification.RongNotificationManager
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_user_detail.*

class UserDetailActivity : BaseActivity<UserDetailPresenter>() {

    // Id of the private conversation whose settings are shown; null or empty means only the
    // profile is shown.
    private var mTargetId: String? = null
    // Id of the profiled user; passed to the presenter and ReportActivity.
    private var userId: String? = null

    override fun setPresenter(): UserDetailPresenter? {
        return UserDetailPresenter()
    }

    override fun initView() {
        userId = intent.getStringExtra(Contacts.INTENT_UID)
        mTargetId = intent.getStringExtra(Contacts.INTENT_ID)

        // Users cannot report themselves, so the button is hidden when the profile is the current
        // user's own.
        btn_report.visibility = if (userId == MyApplication.getUserID()) View.GONE else View.VISIBLE
        // Without a target id every chat-setting row is hidden; with one, the blacklist row only
        // becomes visible once its status is loaded.
        if (TextUtils.isEmpty(mTargetId)) {
            toolBar.setTitle("用户详情")
            siv_user_notification.visibility = View.GONE
            siv_conversation_top.visibility = View.GONE
            siv_clean_chat_message.visibility = View.GONE
            profile_siv_detail_blacklist.visibility = View.GONE
        } else {
            siv_user_notification.visibility = View.VISIBLE
            siv_conversation_top.visibility = View.VISIBLE
            siv_clean_chat_message.visibility = View.VISIBLE
            RongIMClient.getInstance().getBlacklistStatus(mTargetId, object : RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                override fun onSuccess(blacklistStatus: RongIMClient.BlacklistStatus?) {
                    // On error the row keeps its layout visibility and its tag is never set.
                    profile_siv_detail_blacklist.visibility = View.VISIBLE
                    if (RongIMClient.BlacklistStatus.IN_BLACK_LIST == blacklistStatus) {
                        // The tag is set only for IN_BLACK_LIST; any other status leaves it unset,
                        // which the click handler treats as not blacklisted.
                        profile_siv_detail_blacklist.tag = true
                        profile_siv_detail_blacklist.setContent(R.string.profile_detail_remove_from_blacklist)
                    } else {
                        profile_siv_detail_blacklist.setContent(R.string.profile_detail_join_the_blacklist)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }

            })
        }
        // The result comes back through onUserInfoSuccess.
        mPresenter?.getUserInfo(userId)

    }

    override fun initData() {

        toolBar.setLeftButtonOnClickListener(this)

        //会话置顶
        RongCoreClient.getInstance().getConversationTopStatus(mTargetId, Conversation.ConversationType.PRIVATE, object : IRongCoreCallback.ResultCallback<Boolean>() {
            override fun onSuccess(isTop: Boolean?) {
                // A null result is shown as not pinned.
                siv_conversation_top.setCheckedImmediatelyWithOutEvent(isTop ?: false)
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode) {
            }

        })

        //消息免打扰
        RongNotificationManager.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                // Only DO_NOT_DISTURB checks the switch; NOTIFY or null leave it unchecked.
                siv_user_notification.setCheckedImmediatelyWithOutEvent(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
            }

            override fun onError(t: RongIMClient.ErrorCode) {

            }
        })

        btn_report.setOnClickListener{
            ReportActivity.start(this, userId)
        }

        //消息免打扰设置
        siv_user_notification.setSwitchCheckListener { switchButton, isChecked -> //免打扰设置
            IMCenter.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, if (isChecked)
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
            else
                Conversation.ConversationNotificationStatus.NOTIFY, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                    OperationResult(OperationResult.Action.SET_NOTIFICATION_STATUS, 0)

                    // The switch already shows the new state, so only a toast reports the outcome,
                    // and a failure does not flip it back.
                    ToastUtil.showShort("设置成功")

                }

                override fun onError(t: RongIMClient.ErrorCode) {
                    ToastUtil.showShort("设置失败")
                }

            })
        }

        //会话置顶设置
        siv_conversation_top.setSwitchCheckListener { switchButton, isChecked ->
            IMCenter.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, mTargetId, isChecked, false, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(aBoolean: Boolean?) {
                    ToastUtil.showShort("设置成功")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    ToastUtil.showShort("设置失败")
                }

            })
        }

        //清除该用户聊天记录
        siv_clean_chat_message.setOnClickListener {
            showClearMessagesDialog()
        }

        //查找聊天记录
        siv_search_messages.setOnClickListener {

        }

        //黑名单
        profile_siv_detail_blacklist.setOnClickListener {
            // SingleClickUtils filters rapid repeat taps so two blacklist requests are not sent at
            // once.
            if (!SingleClickUtils.isFastDoubleClick()) {
                // Tag true means the user is blacklisted, so a tap removes them at once. A null or
                // false tag leads to a confirmation dialog before adding.
                if (profile_siv_detail_blacklist.tag == true) {
                    RongIMClient.getInstance().removeFromBlacklist(mTargetId, object : RongIMClient.OperationCallback() {
                        override fun onSuccess() {
                            ToastUtil.showShort("操作成功")
                            // The tag and label change only on success, so a failed request leaves
                            // the row unchanged.
                            profile_siv_detail_blacklist.tag = false
                            profile_siv_detail_blacklist.setContent(R.string.profile_detail_join_the_blacklist)
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                            ToastUtil.showShort("操作失败")
                        }


                    })
                } else {
                    AlertDialog.Builder(this).setTitle("提示").setMessage(R.string.profile_add_to_blacklist_tips).setPositiveButton("确认") { dialog, which ->
                        RongIMClient.getInstance().addToBlacklist(mTargetId, object : RongIMClient.OperationCallback() {
                            override fun onSuccess() {
                                ToastUtil.showShort("操作成功")
                                profile_siv_detail_blacklist.tag = true
                                profile_siv_detail_blacklist.setContent(R.string.profile_detail_remove_from_blacklist)
                            }

                            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                                ToastUtil.showShort("操作失败")
                            }


                        })
                        // The dialog closes right after the request is sent and does not wait for
                        // the callback.
                        dialog.dismiss()
                    }.setNegativeButton("再想想") { dialog, which ->
                        dialog.dismiss()
                    }.show()
                }
            }
        }
    }


    // Asks for confirmation, then clears with recordTime 0 and clearRemote false.
    private fun showClearMessagesDialog() {
        AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("确定删除聊天记录么？")
                .setPositiveButton("确认") { dialog, which ->
                    clearMessages(0L, false)
                    dialog.dismiss()
                }.setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
    }

    // Clears local history through IMCenter with the given arguments. It then always requests
    // remote cleanup up to the current time, whatever clearRemote is. The toasts report only the
    // first call's outcome.
    fun clearMessages(recordTime: Long, clearRemote: Boolean) {
        IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, mTargetId, recordTime, clearRemote, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                ToastUtil.showShort("清除成功")
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                ToastUtil.showShort("清除失败")
            }

        })
        // No callback is given, so the result of this call is never reported, and it is sent
        // without waiting for the first call.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, mTargetId, System.currentTimeMillis(), null)
    }


    companion object {

        /**
         * Does nothing when context is null; puts both ids under the keys initView reads back.
         */
        fun start(context: Context?, userId: String, targetId: String) {
            context?.let {
                context.startActivity(Intent(context, UserDetailActivity::class.java)
                        .putExtra(Contacts.INTENT_UID, userId)
                        .putExtra(Contacts.INTENT_ID, targetId)
                )
            }
        }
    }

    override fun layoutId(): Int {
        // This layout provides the synthetic views used throughout the activity.
        return R.layout.activity_user_detail
    }

    fun onUserInfoSuccess(data: UserInfoBean2?) {
        // The display name falls back from nickName to companyName to userName. For example, an
        // empty nickName with companyName "Acme" shows "Acme". A null data throws here.
        val name = if (TextUtils.isEmpty(data!!.nickName)) {
            if (TextUtils.isEmpty(data.companyName)) {
                data.userName
            } else {
                data.companyName
            }
        } else {
            data.nickName
        }
        user_name.text = name
        // The string template turns a null headImageUrl into the text "null" before it is passed
        // to the loader.
        ImageLoader.displayImage(this, "${data.headImageUrl}", user_avator)
    }
}
