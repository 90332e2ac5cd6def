package com.jalverex.web.autoconfigure.extend.servlet.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法跳过默认返回值包装
 * <p>
 * 该注解只能针对方法生效, 不能针对类持续生效.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipWrapperReturnValue {
}
