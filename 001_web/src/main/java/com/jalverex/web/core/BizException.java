/*
 * Runtime exception that carries a numeric code with its message; Throwable supplies getMessage
 * and Lombok's getter supplies getCode, so the exception itself is a ReturnCode.
 */
package com.jalverex.web.core;

import lombok.Getter;

/**
 * 业务异常，携带返回码与消息
 */
@Getter
public class BizException extends RuntimeException implements ReturnCode {
    private final Integer code;

    private BizException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * 业务处理失败
     */
    public static BizException newInstance(String message) {
        // A free-text message keeps the fixed code 600.
        return new BizException(ReturnCode.ReturnCodeEnum.BIZ_FAIL.getCode(), message);
    }

    public static BizException newInstance(ReturnCode returnCode) {
        return new BizException(returnCode.getCode(), returnCode.getMessage());
    }
}
