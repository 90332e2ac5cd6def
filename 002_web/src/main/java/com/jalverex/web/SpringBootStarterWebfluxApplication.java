package com.jalverex.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Component scanning starts at com.jalverex.web, so beans in its subpackages are picked up.
 */
@SpringBootApplication
public class SpringBootStarterWebfluxApplication {

    public static void main(String[] args) {
        SpringApplication.run(SpringBootStarterWebfluxApplication.class, args);
    }
}
