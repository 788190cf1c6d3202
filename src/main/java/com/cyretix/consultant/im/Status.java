/*
 * Three states that an ImResource result can be in.
 */
package com.cyretix.consultant.im;

public enum Status {
    SUCCESS, ERROR, LOADING
}
