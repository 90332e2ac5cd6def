/*
 * Spring Boot app placed outside the starter's package, whose controller gives each starter
 * behaviour an endpoint: wrapped, validated and raw returns, thrown exceptions and two kinds of
 * lock. Locked endpoints coordinate with the tests through two static latches, entered and
 * release.
 */
package com.example.client;

import com.jalverex.web.autoconfigure.extend.servlet.response.SkipWrapperReturnValue;
import com.jalverex.web.core.BizException;
import com.jalverex.web.core.ReturnCode;
import com.jalverex.web.core.ReturnCode.ReturnCodeEnum;
import com.jalverex.web.lock.Lock;
import com.jalverex.web.lock.LockType;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A client application of the starter, outside com.jalverex.web.
 */
@SpringBootApplication
public class ClientApplication {

    @RestController
    @Validated
    static class ClientController {
        /**
         * The test must set both latches before it calls a locked endpoint, since hold uses them.
         */
        static CountDownLatch entered;
        static CountDownLatch release;

        record Item(@NotBlank(message = "name required") String name) {}

        @GetMapping("/plain")
        int plain(@RequestParam @Min(value = 1, message = "size too small") int size) {
            return size;
        }

        @GetMapping("/code")
        ReturnCode code() {
            return ReturnCodeEnum.BAD_REQUEST;
        }

        @SkipWrapperReturnValue
        @GetMapping("/raw")
        String raw() {
            return "raw";
        }

        @PostMapping("/item")
        Item item(@RequestBody @Valid Item item) {
            return item;
        }

        @GetMapping("/fail")
        void fail(@RequestParam String type) {
            switch (type) {
                case "biz" -> throw BizException.newInstance("余额不足");
                case "auth" -> throw BizException.newInstance(ReturnCodeEnum.AUTH_FAIL);
                case "illegal" -> throw new IllegalArgumentException("illegal");
                default -> throw new IllegalStateException("boom");
            }
        }

        /**
         * The tests expect a call made while another call holds this lock to get code 600 without
         * running.
         */
        @Lock(lockKey = "#id", lockType = LockType.CANCEL)
        @GetMapping("/lock/cancel")
        String cancel(@RequestParam String id) throws InterruptedException {
            // An empty id fails before hold is reached, and the test expects that to surface as
            // 400.
            if (id.isEmpty()) {
                throw new IllegalArgumentException("id required");
            }
            return hold(id);
        }

        /**
         * The tests expect a second concurrent call to block until the first finishes, then run.
         */
        @Lock(lockKey = "plain")
        @GetMapping("/lock/wait")
        String waitLock() throws InterruptedException {
            return hold("waited");
        }

        /**
         * Signals entry, then blocks until the test counts down release; the await result is
         * ignored, so after 10 seconds the call returns anyway.
         */
        private String hold(String value) throws InterruptedException {
            entered.countDown();
            release.await(10, TimeUnit.SECONDS);
            return value;
        }
    }
}
