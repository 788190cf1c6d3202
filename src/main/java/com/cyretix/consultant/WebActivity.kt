/*
 * Opens a page in a WebView. start passes a title, an optional url and a type. initView sets the
 * toolbar title and sends the toolbar's left-button clicks to this activity. initData then loads
 * either the remote url with JavaScript on or a bundled asset page chosen by type. Back steps
 * through the WebView history before leaving the screen.
 */
package com.cyretix.consultant

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.base.BaseView
import com.cyretix.consultant.common.view.ToolBarLayout

/**
 * Shows url, or when it is empty the bundled agreement page for type.
 */
class WebActivity : BaseActivity<BasePresenter<BaseView>>() {

    companion object {
        private const val EXTRA_URL = "url"

        // type 0 用户协议, 1 隐私政策, 2 专家入驻协议, 3 心理咨询师职业道德准则
        private val PAGES = arrayOf("user_agreement.html", "privacy_policy.html", "expert_agreement.html", "ethics_code.html")

        fun start(context: Context?, title: String, url: String?, type: Int) {
            context ?: return
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra(Contacts.INTENT_TITLE, title)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(Contacts.INTENT_TYPE, type)
            )
        }
    }

    private lateinit var webView: WebView

    override fun layoutId(): Int = R.layout.activity_web

    override fun setPresenter(): BasePresenter<BaseView>? = null

    override fun initView() {
        val toolBar: ToolBarLayout? = findViewById(R.id.toolBar)
        toolBar?.setTitle(intent.getStringExtra(Contacts.INTENT_TITLE) ?: "")
        toolBar?.setLeftButtonOnClickListener(this)
        // The layout must contain webView; the !! makes a missing view fail here rather than at
        // first use.
        webView = findViewById(R.id.webView)!!
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            val type = intent.getIntExtra(Contacts.INTENT_TYPE, 0)
            // A type outside 0..3 falls back to the first page, e.g. type 5 loads
            // user_agreement.html.
            webView.loadUrl("file:///android_asset/" + PAGES.getOrElse(type) { PAGES[0] })
        } else {
            webView.settings.javaScriptEnabled = true
            webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Destroying the WebView releases its page and resources when the screen closes.
        webView.destroy()
        super.onDestroy()
    }
}
