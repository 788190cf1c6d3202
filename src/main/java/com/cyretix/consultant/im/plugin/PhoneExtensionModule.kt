/*
 * Registers one extension module with the chat input bar whose only contribution is the phone
 * plugin. Its lifecycle and message callbacks do nothing.
 */
package com.cyretix.consultant.im.plugin

import android.content.Context

import androidx.fragment.app.Fragment

import io.rong.imkit.conversation.extension.IExtensionModule
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class PhoneExtensionModule : IExtensionModule {

    override fun onInit(context: Context?, appKey: String?) {
    }

    override fun onDisconnect() {
    }

    override fun onReceivedMessage(message: Message?) {
    }

    override fun onAttachedToExtension(fragment: Fragment?, extension: RongExtension?) {
    }

    override fun onDetachedFromExtension() {
    }

    /**
     * Returning null means the module adds no emoticon tabs.
     */
    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

    /**
     * Every call, for any conversation type, builds a fresh list holding one new PhonePlugin, so
     * no interceptor is ever set on that plugin here.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType?): MutableList<IPluginModule> {
        val pluginModules = arrayListOf<IPluginModule>()
        pluginModules.add(PhonePlugin())
        return pluginModules
    }

}
