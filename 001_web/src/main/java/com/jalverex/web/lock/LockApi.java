/*
 * Key-based lock operations that LockAop calls; JvmLockApi implements them inside a single
 * process.
 */
package com.jalverex.web.lock;

public interface LockApi {
    // 获取锁不成功,会一直等待锁释放
    void lock(String lockKey);

    // 尝试获取锁，成功返回true,如果没有成功就返回false
    boolean tryLock(String lockKey);

    void unlock(String lockKey);
}
