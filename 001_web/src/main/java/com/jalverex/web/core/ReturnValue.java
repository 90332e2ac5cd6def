/*
 * A ReturnCode that also carries a typed payload through getData.
 */
package com.jalverex.web.core;

public interface ReturnValue<T> extends ReturnCode {
    T getData();
}
