/*
 * Declares a class with no properties or methods of its own.
 */
package com.cyretix.consultant.common.bean

class VisitorItemBean
