/*
 * Answers requests forwarded to the error path, taken from server.error.path, then error.path,
 * then /error, in place of Boot's default error endpoint.
 */
package com.jalverex.web.autoconfigure.extend.servlet.error;

import com.jalverex.web.core.ReturnCode;
import com.jalverex.web.core.StandardReturnValue;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自定义错误处理
 * <p>SpringBoot工厂中存在{@link ErrorController}对象，自己实现一个自己的错误处理类，优先使用自己的
 */
@Slf4j
@RestController
@RequestMapping("${server.error.path:${error.path:/error}}")
public class StandardErrorController implements ErrorController {

    @RequestMapping
    public StandardReturnValue<Object> error() {
        // Whatever status or cause led to the forward, the body is always the NOT_FOUND return
        // value.
        return StandardReturnValue.newInstance(ReturnCode.ReturnCodeEnum.NOT_FOUND);
    }
}
