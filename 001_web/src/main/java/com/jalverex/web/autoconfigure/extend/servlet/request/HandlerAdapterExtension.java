package com.jalverex.web.autoconfigure.extend.servlet.request;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.ServletInvocableHandlerMethod;

/**
 * 对 {@link RequestMappingHandlerAdapter} 默认的 Handler 方法调用生成器进行扩展，实现更多拓展性功能扩展 <br>
 */
@Slf4j
public class HandlerAdapterExtension extends RequestMappingHandlerAdapter {

    /**
     * 创建扩展的 Handler 方法调用器
     *
     * @param handlerMethod
     *         用户方法或默认的 Handler 方法实现
     * @return 具体执行的 Handler 方法实现
     */
    @Override
    protected ServletInvocableHandlerMethod createInvocableHandlerMethod(HandlerMethod handlerMethod) {
        // Every controller method call goes through HandlerMethodExtension, so request logging
        // covers all handlers served by this adapter.
        return new HandlerMethodExtension(handlerMethod);
    }
}
