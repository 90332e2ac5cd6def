/*
 * Checks, from within the starter's own package, that an unmatched path on the reactive server
 * gets 404 with the standard NOT_FOUND body, data null included.
 */
package com.jalverex.web;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SpringBootStarterWebfluxApplicationTest {

    @Autowired
    WebTestClient client;

    @Test
    void answersAnUnknownPathWithNotFound() {
        client.get().uri("/missing").exchange().expectStatus().isNotFound()
                .expectBody().json("{\"code\":404,\"message\":\"资源不存在\",\"data\":null}", true);
    }
}
