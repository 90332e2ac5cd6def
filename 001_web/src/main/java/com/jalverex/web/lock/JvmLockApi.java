/*
 * A single-JVM LockApi that guards every key with one shared ReentrantLock. It is registered as a
 * Spring component, so LockAop can receive it as its lock backend.
 */
package com.jalverex.web.lock;

import jakarta.annotation.PostConstruct;

import java.util.concurrent.locks.ReentrantLock;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class JvmLockApi implements LockApi {

    @PostConstruct
    public void init() {
        log.info("JvmLockApi 已加载");
    }

    /**
     * The same lock is used for every key, so all locked calls in this JVM run one at a time
     * whatever their lockKey; because it is reentrant, a thread can nest calls.
     */
    ReentrantLock lock = new ReentrantLock();

    @Override
    public void lock(String lockKey) {
        log.info("开始获取锁: {}", lockKey);
        lock.lock();
    }

    @Override
    public boolean tryLock(String lockKey) {
        log.info("开始获取锁: {}", lockKey);
        return lock.tryLock();
    }

    @Override
    public void unlock(String lockKey) {
        try {
            log.info("开始释放锁: {}", lockKey);
            // When the current thread does not hold the lock, ReentrantLock throws
            // IllegalMonitorStateException, which is caught here and only logged.
            lock.unlock();
        } catch (Throwable ignored) {
            log.warn("释放锁失败");
        }
    }
}
