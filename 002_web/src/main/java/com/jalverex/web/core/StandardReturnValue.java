package com.jalverex.web.core;

/**
 * The standard body, written as code, message and data.
 */
public class StandardReturnValue implements ReturnValue {
    private final Integer code;
    private final String message;
    private final Object data;

    private StandardReturnValue(Integer code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static StandardReturnValue newInstance(ReturnCode returnCode) {
        return new StandardReturnValue(returnCode.getCode(), returnCode.getMessage(), null);
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Object getData() {
        return data;
    }
}
