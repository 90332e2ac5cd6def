/*
 * Adds a data payload to everything a ReturnCode declares.
 */
package com.jalverex.web.core;

public interface ReturnValue extends ReturnCode {
    Object getData();

}
