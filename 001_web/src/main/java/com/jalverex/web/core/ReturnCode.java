/*
 * Code-and-message contract, with the standard set as an enum; codes follow HTTP statuses except
 * 600, which is for business failures.
 */
package com.jalverex.web.core;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * 返回码：编码与消息
 */
public interface ReturnCode {
    Integer getCode();

    String getMessage();

    /**
     * 标准返回码；作为返回值时按对象（code、message）输出
     */
    @Getter
    @RequiredArgsConstructor
    @JsonFormat(shape = JsonFormat.Shape.OBJECT)
    enum ReturnCodeEnum implements ReturnCode {
        /**
         * The test for /code expects returning BAD_REQUEST from a handler to produce exactly code
         * 400 and its message, with no data field.
         */
        SUCCESS(200, "成功"),
        BAD_REQUEST(400, "参数不合法"),
        AUTH_FAIL(401, "认证失败"),
        NOT_FOUND(404, "资源不存在"),
        INTERNAL_ERROR(500, "服务器内部错误"),
        BIZ_FAIL(600, "业务处理失败"),
        ;

        private final Integer code;
        private final String message;
    }
}
