/*
 * Turns exceptions thrown while handling requests into StandardReturnValue bodies with a matching
 * HTTP status, for every controller in the application. Spring picks the handler whose declared
 * exception type is closest to the thrown one, so the Exception handler only receives what no
 * narrower handler matches. Business errors answer 200 with their own code, except the auth-fail
 * code, which answers a bare 401. Validation failures, malformed requests and missing resources
 * map to 4xx statuses with the BAD_REQUEST or NOT_FOUND code.
 */
package com.jalverex.web.autoconfigure.extend.servlet.exception;

import com.jalverex.web.core.BizException;
import com.jalverex.web.core.ReturnCode.ReturnCodeEnum;
import com.jalverex.web.core.StandardReturnValue;

import jakarta.validation.ConstraintViolationException;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.ErrorResponse;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;
import org.springframework.web.servlet.resource.NoResourceFoundException;

/**
 * 全局异常处理 <br>
 */
@Slf4j
@RestControllerAdvice
public class StandardExceptionHandler {

    /**
     * 自定义异常处理
     */
    @ExceptionHandler(BizException.class)
    public ResponseEntity<StandardReturnValue<Object>> handler(BizException e) {
        // Objects.equals keeps a null code from throwing; it simply does not match and falls
        // through to the 200 branch.
        if (Objects.equals(ReturnCodeEnum.AUTH_FAIL.getCode(), e.getCode())) {
            // This 401 carries no body, so clients see only the status.
            return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
        }
        // Other business errors keep HTTP 200 and report the failure through the code inside the
        // body built from the exception.
        return new ResponseEntity<>(StandardReturnValue.newInstance(e), HttpStatus.OK);
    }

    /**
     * 参数非法异常处理 ResponseStatus(HttpStatus.BAD_REQUEST)
     */
    @ExceptionHandler(IllegalArgumentException.class)
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public StandardReturnValue<Object> handler(IllegalArgumentException e) {
        log.info("参数不合法: {}", e.getMessage());
        return StandardReturnValue.newInstance(ReturnCodeEnum.BAD_REQUEST);
    }

    /**
     * 简单参数校验异常
     * @see org.springframework.validation.annotation.Validated
     */
    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public StandardReturnValue<Object> handler(ConstraintViolationException constraintViolationException) {
        log.info("参数校验失败: {}", constraintViolationException.getMessage());
        // Unlike the IllegalArgumentException case, the violation message is passed back to the
        // client.
        return StandardReturnValue.newInstance(ReturnCodeEnum.BAD_REQUEST, constraintViolationException.getMessage());
    }

    /**
     * {@link jakarta.validation.Valid}注解参数配合{@link org.springframework.validation.BindingResult}或异常来处理校验结果时抛出的异常，若人为处理了，就不会抛出异常捕获异常 <br>
     * 但是都没有处理，所以交由全局异常处理器进行处理并返回前端 <br>
     */
    @ExceptionHandler({MethodArgumentNotValidException.class})
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public StandardReturnValue<Object> handler(MethodArgumentNotValidException exception) {
        log.info("参数校验失败: {}", exception.getMessage());
        StringBuilder builder = new StringBuilder();

        try {
            // Each detail argument is appended with no separator, so arguments "a" and "b" give
            // "ab".
            Object[] arguments = exception.getDetailMessageArguments();
            for (Object argument : arguments) {
                builder.append(argument.toString());
            }
        } catch (Exception ignored) {
        }

        // If reading or appending throws, for example on a null element, the loop stops and
        // whatever text was built so far, possibly empty, is returned.
        return StandardReturnValue.newInstance(ReturnCodeEnum.BAD_REQUEST, builder.toString());
    }

    /**
     * 404 错误
     */
    @ExceptionHandler(value = NoResourceFoundException.class)
    @ResponseStatus(value = HttpStatus.NOT_FOUND)
    public StandardReturnValue<Object> handler(NoResourceFoundException e) {
        return StandardReturnValue.newInstance(ReturnCodeEnum.NOT_FOUND);
    }

    /**
     * 请求本身不合法(请求体无法解析、缺少参数、参数类型不匹配、请求方法或内容类型不支持), 按 Spring 给出的 4xx 状态码返回
     */
    @ExceptionHandler({HttpMessageNotReadableException.class, MethodArgumentTypeMismatchException.class,
            MissingServletRequestParameterException.class, MissingServletRequestPartException.class,
            HttpRequestMethodNotSupportedException.class, HttpMediaTypeNotSupportedException.class})
    public ResponseEntity<StandardReturnValue<Object>> badRequestHandler(Exception e) {
        log.info("请求不合法: {}", e.getMessage());
        // Exceptions that implement ErrorResponse carry their own status, for example 405 for an
        // unsupported method, and that status is used; the rest fall back to 400, while the body
        // code is BAD_REQUEST either way.
        HttpStatusCode status = e instanceof ErrorResponse errorResponse ? errorResponse.getStatusCode() : HttpStatus.BAD_REQUEST;
        return new ResponseEntity<>(StandardReturnValue.newInstance(ReturnCodeEnum.BAD_REQUEST), status);
    }


    /**
     * 未捕获的异常处理
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public StandardReturnValue<Object> handler(Exception e) {
        log.error("未捕获的异常: {}", e.getMessage());
        // The log line holds only the message, so the stack trace goes to standard error through
        // printStackTrace.
        e.printStackTrace();
        return StandardReturnValue.newInstance(ReturnCodeEnum.INTERNAL_ERROR);
    }
}
