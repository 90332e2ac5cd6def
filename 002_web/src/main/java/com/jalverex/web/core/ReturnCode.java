package com.jalverex.web.core;

/**
 * A code and a message; the codes and messages match the web starter's for the same names.
 */
public interface ReturnCode {
    Integer getCode();

    String getMessage();

    enum ReturnCodeEnum implements ReturnCode {
        NOT_FOUND(404, "资源不存在"),
        INTERNAL_ERROR(500, "服务器内部错误"),
        ;

        private final Integer code;
        private final String message;

        ReturnCodeEnum(Integer code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public Integer getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
