/*
 * Two permission flags for a date change, false unless the JSON sets them.
 */
package com.cyretix.consultant.common.bean

class ResetConsultDateActions{
    var allowUpdate:Boolean=false
    var allowCancel:Boolean=false
}
