/*
 * Supplies the beans the tests drive: a singleton whose methods carry the monitoring and breaker
 * annotations, an HTTP route with a path variable, and a health processor that only counts its
 * calls. Tests obtain them by injection or over HTTP and check the meters, results and counts that
 * follow.
 */
package rtl.pgs.monitoring;

import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Get;

import jakarta.inject.Singleton;

import java.util.concurrent.atomic.AtomicInteger;

import rtl.pgs.monitoring.annotation.MethodBreaker;
import rtl.pgs.monitoring.annotation.MethodMonitor;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;
import rtl.pgs.monitoring.health.processors.BaseRtlHealthProcessor;

/**
 * Beans that the tests call through the library's annotations and health processing.
 */
public final class TestBeans {

    /**
     * Private constructor: the class only groups the nested beans.
     */
    private TestBeans() {
    }

    /**
     * Methods carrying the library's annotations.
     */
    @Singleton
    public static class Annotated {
        /**
         * With valueToWarn 50, the monitor test's calls of 0 and 60 ms give exactly one
         * long-duration count.
         */
        @MethodMonitor(meterName = "work", valueToWarn = 50)
        public String work(long sleepMillis, boolean fail) throws InterruptedException {
            Thread.sleep(sleepMillis);
            if (fail) {
                throw new IllegalStateException("failed");
            }
            return "done";
        }

        /**
         * detectException is false, so the test expects the exception to be rethrown but no
         * exception counter to be created.
         */
        @MethodMonitor(meterName = "quiet", detectException = false)
        public void quietFailure() {
            throw new IllegalStateException("failed");
        }

        /**
         * Guarded by the test indicator; the breaker test expects null instead of ran while that
         * indicator is not ok.
         */
        @MethodBreaker(TestIndicator.ID)
        public String guarded() {
            return "ran";
        }

        /**
         * Same guard with throwException set, so a blocked call is expected to throw
         * MethodBreakedException rather than return null.
         */
        @MethodBreaker(healthIndicatorsIds = TestIndicator.ID, throwException = true)
        public String guardedThrowing() {
            return "ran";
        }
    }

    /**
     * A route with an id in its path.
     */
    @Controller("/orders")
    public static class Orders {
        /**
         * The id variable lets the HTTP test check that breaks are counted under the route
         * template /orders/{id} rather than under each concrete path.
         */
        @Get("/{id}")
        public String order(String id) {
            return id;
        }
    }

    /**
     * A processor that counts its calls; it acts only where a test configures TEST_PROCESSOR.
     */
    @Singleton
    public static class CountingProcessor extends BaseRtlHealthProcessor {
        /**
         * Tests read it as a difference before and after their own runs, since earlier runs in the
         * shared context may already have counted.
         */
        public final AtomicInteger processed = new AtomicInteger();

        @Override
        public String getId() {
            // The value that a monitoring.health-processors entry must give as its processor for
            // this one to be used.
            return "TEST_PROCESSOR";
        }

        @Override
        public void process(RtlHealthIndicatorContext indicatorContext) {
            processed.incrementAndGet();
        }
    }
}
