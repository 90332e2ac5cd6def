/*
 * Wraps each controller method call to log the request URI, resolved arguments, a fixed set of
 * headers and the returned value. Argument resolution and invocation run inside try, and the log
 * line is written in finally, so it appears even when either step throws while the exception still
 * reaches the exception handlers.
 */
package com.jalverex.web.autoconfigure.extend.servlet.request;

import jakarta.servlet.http.HttpServletRequest;

import java.util.LinkedHashMap;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.ServletInvocableHandlerMethod;

/**
 * 请求接口打印：URI、请求参数、关注的请求头及请求的响应结果
 */
@Slf4j
class HandlerMethodExtension extends ServletInvocableHandlerMethod {

    public HandlerMethodExtension(HandlerMethod handlerMethod) {
        super(handlerMethod);
    }

    @Override
    public Object invokeForRequest(NativeWebRequest request, ModelAndViewContainer mavContainer, Object... providedArgs)
            throws Exception {
        // 收集请求 URI 与关注的请求头，用于日志打印
        HttpServletRequest httpServletRequest = request.getNativeRequest(HttpServletRequest.class);
        // getNativeRequest gives null for a non-servlet request, and requireNonNull turns that
        // into an immediate NullPointerException.
        String uri = Objects.requireNonNull(httpServletRequest).getRequestURI();

        String version = httpServletRequest.getHeader("version");
        String deviceId = httpServletRequest.getHeader("deviceId");
        String channel = httpServletRequest.getHeader("channel");
        String userId = httpServletRequest.getHeader("userId");
        String authorization = httpServletRequest.getHeader("Authorization");
        // A LinkedHashMap keeps the headers in insertion order in the log and accepts null for
        // absent headers.
        LinkedHashMap<Object, Object> careHeaders = new LinkedHashMap<>();
        careHeaders.put("version", version);
        careHeaders.put("deviceId", deviceId);
        careHeaders.put("channel", channel);
        careHeaders.put("userId", userId);
        // 凭证不写入日志，只标明是否存在
        careHeaders.put("authorization", authorization == null ? null : "******");

        // Both start as null so the finally block can still log them; a failure during argument
        // resolution logs both as null.
        Object[] args = null;
        Object result = null;

        try {
            args = this.getMethodArgumentValues(request, mavContainer, providedArgs);
            result = doInvoke(args);
        } finally { // 这里不要捕获异常，让异常向上抛确保正常的请求流程，这是个处理逻辑
            log.info("\nURI: {}\nArguments: {}\nHeader: {}\nResult: {}", uri, args, careHeaders, result);
        }

        return result;
    }
}
