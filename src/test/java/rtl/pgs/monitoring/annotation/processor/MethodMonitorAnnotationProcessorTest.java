/*
 * Checks the call counter, exception counter, long-duration counter and average duration gauge
 * that @MethodMonitor publishes under rtl.monitoring.test plus the meter name, with test also as
 * the appName tag.
 */
package rtl.pgs.monitoring.annotation.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.TestBeans;

@MicronautTest(startApplication = false)
class MethodMonitorAnnotationProcessorTest {
    @Inject
    TestBeans.Annotated annotated;
    @Inject
    MeterRegistry registry;

    @Test
    void timesCallsAndCountsExceptionsAndSlowCalls() throws Exception {
        annotated.work(0, false);
        assertThrows(IllegalStateException.class, () -> annotated.work(0, true));
        annotated.work(60, false);

        // All three calls count, the failing one included.
        assertEquals(3, registry.get("rtl.monitoring.test.work.counter").counter().count());
        assertEquals(1, registry.get("rtl.monitoring.test.work_exception.counter")
                .tag("exceptionClass", "IllegalStateException").tag("appName", "test").counter().count());
        // Only the 60 ms call passes valueToWarn 50.
        assertEquals(1, registry.get("rtl.monitoring.test.work_long_duration.counter").counter().count());
        double average = registry.get("rtl.monitoring.test.work.duration_avg").gauge().value();
        // Sleeps can overrun, so the bounds allow slack: 0, 0 and 60 ms average 20, and the upper
        // bound holds while the three together stay under 180 ms.
        assertTrue(average >= 20 && average < 60, "average of 0, 0 and 60 ms: " + average);
    }

    @Test
    void exceptionIsRethrownButNotCountedWithoutDetectException() {
        assertThrows(IllegalStateException.class, annotated::quietFailure);

        assertEquals(1, registry.get("rtl.monitoring.test.quiet.counter").counter().count());
        // find returns null rather than throwing, which shows the exception counter was never
        // created.
        assertNull(registry.find("rtl.monitoring.test.quiet_exception.counter").counter());
    }
}
