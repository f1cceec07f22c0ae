package example;

import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.QueryValue;

import rtl.pgs.monitoring.annotation.MethodBreaker;
import rtl.pgs.monitoring.annotation.MethodMonitor;

/**
 * Calls both annotations of the library over HTTP.
 */
@Controller("/example")
public class ExampleController {

    /**
     * Timed: {@code sleep} makes it slow (warned from 200 ms), {@code fail=true} makes it throw.
     */
    @Get("/monitored")
    @MethodMonitor(meterName = "example.monitored", valueToWarn = 200)
    public String monitored(@QueryValue(defaultValue = "0") long sleep,
                            @QueryValue(defaultValue = "false") boolean fail) throws InterruptedException {
        // A negative sleep makes Thread.sleep throw IllegalArgumentException before the fail flag
        // is read.
        Thread.sleep(sleep);
        if (fail) {
            // Only reached after the full sleep, so a failing call is also a slow one.
            throw new IllegalStateException("failed on request");
        }
        return "monitored";
    }

    /**
     * Not run while the S3 indicator is not ok: the breaker answers null, so 404.
     */
    @Get("/guarded")
    @MethodBreaker("S3")
    public String guarded() {
        // Reached only while the S3 breaker lets calls through.
        return "guarded";
    }
}
