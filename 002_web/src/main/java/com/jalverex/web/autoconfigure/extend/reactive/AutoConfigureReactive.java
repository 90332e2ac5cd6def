/*
 * Registers the error view controller only when the application runs as a reactive web
 * application, and orders this configuration ahead of Spring Boot's WebFlux error
 * auto-configuration.
 */
package com.jalverex.web.autoconfigure.extend.reactive;

import com.jalverex.web.autoconfigure.extend.reactive.error.ErrorViewController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.web.reactive.error.ErrorWebFluxAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * In servlet or non-web applications the condition below skips the whole class, so
 * ErrorViewController is never imported there.
 */
@Import({ErrorViewController.class})
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
@AutoConfigureBefore({ErrorWebFluxAutoConfiguration.class})
public class AutoConfigureReactive {
    private static final Logger log = LoggerFactory.getLogger(AutoConfigureReactive.class);
}
