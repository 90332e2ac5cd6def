/*
 * Hands Spring MVC a HandlerAdapterExtension as its request mapping handler adapter, so every
 * annotated controller call goes through the logging invoker.
 */
package com.jalverex.web.autoconfigure.extend.servlet.request;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.web.servlet.mvc.method.annotation.ExceptionHandlerExceptionResolver;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 向 Spring MVC 提供自定义的 {@link RequestMappingHandlerAdapter}
 */
@Slf4j
public class WebMvcRegistrationsImpl implements WebMvcRegistrations {

    @Override
    public RequestMappingHandlerAdapter getRequestMappingHandlerAdapter() {
        return new HandlerAdapterExtension();
    }

    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        // The interface default returns null, which leaves Boot to build its standard mapping; the
        // exception resolver below is handled the same way.
        return WebMvcRegistrations.super.getRequestMappingHandlerMapping();
    }

    @Override
    public ExceptionHandlerExceptionResolver getExceptionHandlerExceptionResolver() {
        return WebMvcRegistrations.super.getExceptionHandlerExceptionResolver();
    }
}
