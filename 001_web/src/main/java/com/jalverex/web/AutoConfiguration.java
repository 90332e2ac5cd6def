package com.jalverex.web;

import org.springframework.context.annotation.ComponentScan;

/**
 * web 模块 starter 客户端在启动类上必须添加 @SpringBootApplication 注解，该注解默认扫描启动类所在的包及其子包下的类 <br>
 * 不了解自动配置工作流程的，可以在处理类上添加 @Component，com.jalverex.web 包将被扫描到，这里的资源将被处理 <br>
 * 不建议这么做，因为这么做会扫描多余的无用的包 <br>
 */
@ComponentScan(basePackageClasses = AutoConfiguration.class)
public class AutoConfiguration {}
