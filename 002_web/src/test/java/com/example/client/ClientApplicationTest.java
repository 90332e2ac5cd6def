/*
 * Checks that an application outside the starter's package, started on a real server at a random
 * port, gets the standard 500 body when a handler throws.
 */
package com.example.client;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ClientApplicationTest {

    /**
     * As a nested static configuration class, it is picked up by the test as its application.
     */
    @SpringBootApplication
    @RestController
    static class ClientApplication {
        @GetMapping("/boom")
        String boom() {
            throw new IllegalStateException("boom");
        }
    }

    @Autowired
    WebTestClient client;

    @Test
    void answersAFailingHandlerWithInternalError() {
        // Strict JSON comparison requires data to be present as null.
        client.get().uri("/boom").exchange().expectStatus().isEqualTo(500)
                .expectBody().json("{\"code\":500,\"message\":\"服务器内部错误\",\"data\":null}", true);
    }
}
