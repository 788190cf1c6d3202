package com.cyretix.consultant.common.api

import java.io.IOException

/**
 * The login is no longer valid: BaseObserver posts ReLoginEvent and shows the message.
 */
class ReLoginException(message: String?) : IOException(message)
