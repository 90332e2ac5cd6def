/*
 * Immutable body of code, message and data, created only through the factories; error bodies leave
 * data null.
 */
package com.jalverex.web.core;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * 标准返回体：code、message、data
 */
@Getter
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class StandardReturnValue<T> implements ReturnValue<T> {
    private final Integer code;
    private final String message;
    private final T data;

    public static <T> StandardReturnValue<T> newInstance(ReturnCode returnCode) {
        return newInstance(returnCode, returnCode.getMessage());
    }

    /**
     * Takes the code from returnCode but lets the caller replace its message; data is always null.
     */
    public static <T> StandardReturnValue<T> newInstance(ReturnCode returnCode, String message) {
        return new StandardReturnValue<>(returnCode.getCode(), message, null);
    }

    /**
     * For example, success(5) yields code 200, the SUCCESS message and data 5.
     */
    public static <T> StandardReturnValue<T> success(T data) {
        ReturnCode success = ReturnCode.ReturnCodeEnum.SUCCESS;
        return new StandardReturnValue<>(success.getCode(), success.getMessage(), data);
    }
}
