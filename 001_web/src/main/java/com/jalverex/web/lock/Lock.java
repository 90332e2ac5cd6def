/*
 * Marks a method that LockAop runs under a lock: lockKey is a SpEL expression starting with #,
 * otherwise class plus method name is used; lockType chooses between waiting and failing.
 */
package com.jalverex.web.lock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 默认获取不到锁的话, 阻塞等待
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Lock {
    String lockKey() default "";

    LockType lockType() default LockType.WAIT;
}
