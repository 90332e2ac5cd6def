/*
 * MockMvc tests that drive ClientApplication's endpoints to check the starter's response wrapping,
 * exception mapping, call logging and locking. The lock tests run the first request on another
 * thread through call and park it inside the locked method with the controller's latches. They
 * then act while the lock is held, and output capture checks the log lines.
 */
package com.example.client;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.example.client.ClientApplication.ClientController;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ClientApplicationTest {

    @Autowired
    MockMvc mvc;

    @Test
    void wrapsPlainValuesAndLeavesReturnCodesAndSkippedMethodsAlone() throws Exception {
        // Plain values are wrapped; the strict JSON comparison also proves that a returned
        // ReturnCode gets no data field.
        mvc.perform(get("/plain").param("size", "5")).andExpect(status().isOk())
                .andExpect(content().json("{\"code\":200,\"message\":\"成功\",\"data\":5}", true));
        mvc.perform(get("/code")).andExpect(content().json("{\"code\":400,\"message\":\"参数不合法\"}", true));
        mvc.perform(get("/raw")).andExpect(content().string("raw"));
    }

    @Test
    void mapsExceptionsToStandardBodies() throws Exception {
        // A BizException still answers HTTP 200, with its code and message in the body.
        mvc.perform(get("/fail").param("type", "biz")).andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(600)).andExpect(jsonPath("$.message").value("余额不足"));
        // A BizException built from AUTH_FAIL instead sets status 401 and writes no body.
        mvc.perform(get("/fail").param("type", "auth")).andExpect(status().isUnauthorized())
                .andExpect(content().string(""));
        mvc.perform(get("/fail").param("type", "illegal")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("参数不合法"));
        // A failed @Min on a parameter reports the method name, the parameter name and the
        // constraint's message.
        mvc.perform(get("/plain").param("size", "0")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("plain.size: size too small"));
        mvc.perform(post("/item").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message").value(Matchers.containsString("name required")));
        // Unparseable JSON maps to 400, like a validation failure.
        mvc.perform(post("/item").contentType(MediaType.APPLICATION_JSON).content("{"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(400));
        mvc.perform(delete("/plain")).andExpect(status().isMethodNotAllowed());
        // Any other exception becomes status 500 with code 500.
        mvc.perform(get("/fail").param("type", "other")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void logsEachCallWithTheCredentialMasked(CapturedOutput output) throws Exception {
        // The logged headers must show the Authorization value as asterisks and never the token
        // itself.
        mvc.perform(get("/plain").param("size", "7").header("Authorization", "Bearer secret"));
        assertThat(output).contains("URI: /plain", "Arguments: [7]", "authorization=******", "Result: 7")
                .doesNotContain("Bearer secret");
    }

    @Test
    void cancelLockRefusesASecondCallWhileTheFirstHoldsIt(CapturedOutput output) throws Exception {
        CompletableFuture<String> first = holdLock("/lock/cancel?id=42");
        // Sent while the id 42 call is parked inside the method, so the lock is still held.
        mvc.perform(get("/lock/cancel").param("id", "7")).andExpect(jsonPath("$.code").value(600))
                .andExpect(jsonPath("$.message").value("未获取到资源锁,放弃执行"));
        ClientController.release.countDown();
        // After release the first call completes normally, with its id wrapped as data.
        assertThat(first.get(10, TimeUnit.SECONDS)).contains("\"data\":\"42\"");
        mvc.perform(get("/lock/cancel").param("id", "")).andExpect(status().isBadRequest());
        assertThat(output).contains("开始获取锁: 42");
    }

    @Test
    void waitLockRunsTheSecondCallOnceTheFirstReleases(CapturedOutput output) throws Exception {
        CompletableFuture<String> first = holdLock("/lock/wait");
        // A fresh entered latch lets the test see whether the second call reaches the method body.
        ClientController.entered = new CountDownLatch(1);
        CompletableFuture<String> second = call("/lock/wait");
        // Still at one after 300 ms means the second call is blocked on the lock, not refused.
        assertThat(ClientController.entered.await(300, TimeUnit.MILLISECONDS)).isFalse();
        ClientController.release.countDown();
        assertThat(first.get(10, TimeUnit.SECONDS)).contains("\"data\":\"waited\"");
        assertThat(second.get(10, TimeUnit.SECONDS)).contains("\"data\":\"waited\"");
        // This lock's logged key is the class name joined to the method name.
        assertThat(output).contains("开始获取锁: " + ClientController.class.getName() + "waitLock");
    }

    /**
     * Resets both latches, starts the call asynchronously and returns only once it is inside the
     * locked method, so the lock is known to be held.
     */
    private CompletableFuture<String> holdLock(String uri) throws InterruptedException {
        ClientController.entered = new CountDownLatch(1);
        ClientController.release = new CountDownLatch(1);
        CompletableFuture<String> first = call(uri);
        assertThat(ClientController.entered.await(10, TimeUnit.SECONDS)).isTrue();
        return first;
    }

    private CompletableFuture<String> call(String uri) {
        // Runs on the common pool; the checked exception from perform is wrapped because the
        // supplier cannot throw it.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return mvc.perform(get(uri)).andReturn().getResponse().getContentAsString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
