/*
 * Empty marker type that screens implement for presenter attachment.
 */
package com.cyretix.consultant.common.base

interface BaseView
