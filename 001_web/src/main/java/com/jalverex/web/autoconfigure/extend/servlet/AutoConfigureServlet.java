/*
 * Applies only when the application runs as a servlet web application, and then imports the global
 * exception advice, the error controller, StandardReturnValueHandler and the MVC registrations
 * that swap in the logging handler adapter. Ordering it before ErrorMvcAutoConfiguration registers
 * the custom ErrorController bean first, so Boot's default error controller, which is only created
 * when no ErrorController exists, is skipped.
 */
package com.jalverex.web.autoconfigure.extend.servlet;

import com.jalverex.web.autoconfigure.extend.servlet.error.StandardErrorController;
import com.jalverex.web.autoconfigure.extend.servlet.exception.StandardExceptionHandler;
import com.jalverex.web.autoconfigure.extend.servlet.request.WebMvcRegistrationsImpl;
import com.jalverex.web.autoconfigure.extend.servlet.response.StandardReturnValueHandler;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 自动配置 <br>
 * 自定义有关于 Servlet 的所有内容 <br>
 */
@Slf4j
@Configuration
@AutoConfigureBefore(value = ErrorMvcAutoConfiguration.class)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Import({
        StandardExceptionHandler.class, // 异常处理
        StandardErrorController.class, // 错误处理
        StandardReturnValueHandler.class, // 返回值处理
        WebMvcRegistrationsImpl.class, // 请求处理
})
public class AutoConfigureServlet {}
