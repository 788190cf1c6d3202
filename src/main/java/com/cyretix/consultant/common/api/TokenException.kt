package com.cyretix.consultant.common.api

import java.io.IOException

/**
 * The token could not be had or refreshed: BaseObserver shows the message.
 */
class TokenException(message: String?) : IOException(message)
