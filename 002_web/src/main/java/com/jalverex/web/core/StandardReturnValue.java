package com.jalverex.web.core;

/**
 * The standard body, written as code, message and data; an error body carries no data.
 */
public class StandardReturnValue implements ReturnValue {
    private final Integer code;
    private final String message;

    private StandardReturnValue(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public static StandardReturnValue newInstance(ReturnCode returnCode) {
        return new StandardReturnValue(returnCode.getCode(), returnCode.getMessage());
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
        return null;
    }
}
