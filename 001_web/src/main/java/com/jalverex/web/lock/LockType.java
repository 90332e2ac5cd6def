package com.jalverex.web.lock;

/**
 * Only read after a failed tryLock; Lock defaults to WAIT.
 */
public enum LockType {
    /**
     * 如果获取不到锁, 阻塞等待
     */
    WAIT,

    /**
     * 如果获取不到锁, 直接返回错误消息
     */
    CANCEL,
    ;
}
