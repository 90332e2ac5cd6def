package com.jalverex.web.autoconfigure.extend.servlet;

/**
 * 预留 web 扩展点
 */
public interface WebExtensionPoint {
}
