/*
 * Resolves a handler exception by writing its message straight into the response body, and its
 * highest precedence would put it ahead of Spring's own resolvers once it is registered.
 */
package com.jalverex.web.autoconfigure.extend.servlet.exception;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.PrintWriter;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.Ordered;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 异常处理器示例，将异常信息直接写入响应
 */
@Deprecated
@Slf4j
public class SimpleExceptionHandler implements HandlerExceptionResolver, Ordered {

    @Override
    @SneakyThrows
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        log.error("自定义异常处理");
        PrintWriter writer = response.getWriter();
        writer.write("exception resolver demo:" + ex.getMessage());
        // An empty but non-null ModelAndView tells DispatcherServlet that the exception is
        // resolved and that no view is to be rendered.
        return new ModelAndView();
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
