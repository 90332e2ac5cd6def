/*
 * Around advice for methods annotated with Lock. It works out a key with parseSpel, first tries a
 * non-blocking lock, and then either fails at once (CANCEL) or blocks (WAIT) before calling the
 * method. Exceptions thrown by the method itself pass through unchanged, and any other failure
 * becomes a BizException. unlock runs on every exit path.
 */
package com.jalverex.web.lock;

import com.jalverex.web.core.BizException;

import java.lang.reflect.Method;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Slf4j
@RequiredArgsConstructor
public class LockAop {

    private final LockApi lockApi;

    /**
     * The unqualified name Lock resolves to the annotation in this package, so only methods
     * carrying that annotation are advised.
     */
    @Pointcut("@annotation(Lock)")
    public void point() {
    }

    @Around("point()")
    public Object aroundAdvice(ProceedingJoinPoint pjp) throws Throwable {
        Method method = ((MethodSignature) pjp.getSignature()).getMethod();
        Lock lock = method.getAnnotation(Lock.class);
        // 解析 key
        String lockKey = parseSpel(lock.lockKey(), pjp);
        boolean locked = false;
        try {
            // The non-blocking attempt always comes first, so WAIT methods only block when the
            // lock is already held elsewhere.
            boolean tryLock = lockApi.tryLock(lockKey);
            if (tryLock) {
                locked = true;
                return pjp.proceed();
            }
            if (lock.lockType().equals(LockType.CANCEL)) {
                throw BizException.newInstance("未获取到资源锁,放弃执行");
            }
            // 到这里 LockType 只能是 wait 了
            lockApi.lock(lockKey);
            locked = true;
            return pjp.proceed();
        } catch (Throwable e) {
            // 已获取到锁时, 方法自身抛出的异常原样抛出
            if (locked) {
                throw e;
            }
            log.error("获取锁异常: {}", e.getMessage());
            // Failures that happen before the method runs, including the CANCEL exception thrown
            // above, end up here and are replaced by a new BizException with the same message.
            throw BizException.newInstance("未获取到资源锁,放弃执行");
        } finally {
            // Also runs on the CANCEL path and on failure paths where no lock was taken.
            lockApi.unlock(lockKey);
        }
    }

    /**
     * 解析lockKey
     *
     * @param spel 用户传入的key
     * @param pjp  aop切面
     * @return 具体的加锁key
     */
    public String parseSpel(String spel, ProceedingJoinPoint pjp) {
        // Turns the annotation's key into the actual lock key and falls back to class name plus
        // method name whenever parsing cannot be used.
        Method method = ((MethodSignature) pjp.getSignature()).getMethod();
        try {
            // 使用类名+方法名标识, 如果lockKey不是以#开头, 直接抛出异常, 使用默认的值
            if (!spel.startsWith("#")) {
                throw new RuntimeException();
            }
            Object[] arguments = pjp.getArgs();
            ExpressionParser parser = new SpelExpressionParser();
            Expression expression = parser.parseExpression(spel);
            // 将方法参数放入SPEL上下文中
            EvaluationContext context = new StandardEvaluationContext();
            // 以方法的参数名作为变量名
            for (int i = 0; i < arguments.length; i++) {
                // Reflection returns real parameter names only if the class was compiled with
                // them; otherwise they are arg0, arg1, and so on, an expression such as #orderId
                // does not resolve, and the fallback is used.
                context.setVariable(method.getParameters()[i].getName(), arguments[i]);
            }
            // Example: with lockKey "#orderId" and argument orderId = 42, the result is the String
            // "42".
            return expression.getValue(context, String.class);
        } catch (Exception e) {
            log.error("解析参数异常, 使用默认的className + methodName方式加锁: {}", e.getMessage());
            String className = method.getDeclaringClass().getName();
            String methodName = method.getName();
            // No separator is added: class com.example.OrderService with method pay gives
            // "com.example.OrderServicepay".
            return className + methodName;
        }
    }
}
