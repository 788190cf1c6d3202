/*
 * Maps each psychological problem level key to its Chinese display label.
 */
package com.cyretix.consultant.eap.report.consult

enum class PsychologicalLevel(val key:String,val value:String){
    General("General", "一般心理问题"),
    Mild("Mild","轻度心理问题"),
    Severe("Severe","较深心理问题");


}
