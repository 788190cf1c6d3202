/*
 * Declares an empty class with no properties or methods.
 */
package com.cyretix.consultant.common.bean

class VersionBean
