/*
 * Checks that, in the starter's own package, a path with no handler and the error path both answer
 * with the standard NOT_FOUND body.
 */
package com.jalverex.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class SpringBootStarterWebApplicationTest {

    /**
     * Strict comparison means data must be present and null, not merely absent.
     */
    static final String NOT_FOUND = "{\"code\":404,\"message\":\"资源不存在\",\"data\":null}";

    @Autowired
    MockMvc mvc;

    @Test
    void answersUnknownPathsAndTheErrorPathWithNotFound() throws Exception {
        mvc.perform(get("/missing")).andExpect(status().isNotFound()).andExpect(content().json(NOT_FOUND, true));
        // Only the body is asserted for /error; its status is left unchecked.
        mvc.perform(get("/error")).andExpect(content().json(NOT_FOUND, true));
    }
}
