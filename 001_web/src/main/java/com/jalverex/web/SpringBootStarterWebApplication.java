package com.jalverex.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * web 模块
 */
@SpringBootApplication
public class SpringBootStarterWebApplication {
    /**
     * Starts this module on its own; scanning covers com.jalverex.web and its subpackages.
     */
    public static void main(String[] args) {
        SpringApplication.run(SpringBootStarterWebApplication.class, args);
    }
}
