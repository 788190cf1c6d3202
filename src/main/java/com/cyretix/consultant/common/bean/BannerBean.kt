package com.cyretix.consultant.common.bean

/**
 * Served by the home.example site, whose keys are lower-case, like SystemNotifyBean's.
 */
class BannerBean {
    var image: String? = null
}
