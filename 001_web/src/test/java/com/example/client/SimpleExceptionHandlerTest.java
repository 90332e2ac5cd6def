/*
 * Importing SimpleExceptionHandler into the context changes how an unhandled exception is
 * answered: the /fail endpoint's default branch, which throws IllegalStateException boom, then
 * gets a plain text body.
 */
package com.example.client;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.jalverex.web.autoconfigure.extend.servlet.exception.SimpleExceptionHandler;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@Import(SimpleExceptionHandler.class)
class SimpleExceptionHandlerTest {

    @Autowired
    MockMvc mvc;

    @Test
    void writesTheMessageIntoTheResponseWhenRegistered() throws Exception {
        // The body is the fixed prefix followed by the exception message, replacing the 500
        // standard body that the other test expects.
        mvc.perform(get("/fail").param("type", "other")).andExpect(content().string("exception resolver demo:boom"));
    }
}
