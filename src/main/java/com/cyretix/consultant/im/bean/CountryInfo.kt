/*
 * Empty class with no members; UserCacheInfo holds one as countryInfo.
 */
package com.cyretix.consultant.im.bean

class CountryInfo
