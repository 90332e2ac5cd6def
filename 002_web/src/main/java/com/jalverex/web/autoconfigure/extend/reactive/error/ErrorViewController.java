/*
 * Reactive error handler that maps any exception reaching WebFlux's error handling to the standard
 * JSON body. It derives the status from the exception and a return code from the status, logs
 * server errors, then writes the serialized body lazily.
 */
package com.jalverex.web.autoconfigure.extend.reactive.error;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalverex.web.core.ReturnCode;
import com.jalverex.web.core.StandardReturnValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.reactive.error.ErrorWebExceptionHandler;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Answers every error with the standard body. Its presence makes Boot's own
 * ErrorWebExceptionHandler back off, and its order puts it ahead of WebFlux's built-in exception
 * handlers (order 0) and of Boot's (-1).
 */
@Order(-2)
public class ErrorViewController implements ErrorWebExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(ErrorViewController.class);

    private final ObjectMapper objectMapper;

    public ErrorViewController(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * A ResponseStatusException keeps its status, 404 giving NOT_FOUND; anything else is a 500.
     */
    @Override
    public Mono<Void> handle(ServerWebExchange exchange, Throwable ex) {
        HttpStatusCode status = ex instanceof ResponseStatusException responseStatusException
                ? responseStatusException.getStatusCode() : HttpStatus.INTERNAL_SERVER_ERROR;
        // Compares the numeric value, so any HttpStatusCode instance carrying 404 matches.
        ReturnCode returnCode = status.value() == HttpStatus.NOT_FOUND.value()
                ? ReturnCode.ReturnCodeEnum.NOT_FOUND : ReturnCode.ReturnCodeEnum.INTERNAL_ERROR;
        // Logging only 5xx keeps routine 404s out of the error log while keeping the stack trace
        // for real failures.
        if (status.is5xxServerError()) {
            log.error("Request failed: {}", exchange.getRequest().getURI(), ex);
        }
        ServerHttpResponse response = exchange.getResponse();
        // Status and content type must be set before writeWith, since writing commits the response
        // headers.
        response.setStatusCode(status);
        response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        // fromCallable defers serialization until subscription and turns a Jackson failure into an
        // error signal instead of an exception thrown from handle.
        return Mono.fromCallable(() -> objectMapper.writeValueAsBytes(StandardReturnValue.newInstance(returnCode)))
                .flatMap(body -> response.writeWith(Mono.just(response.bufferFactory().wrap(body))));
    }
}
