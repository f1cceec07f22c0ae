/*
 * Drives HealthMonitoringService by hand through TestIndicator, configured with a retry count of 3
 * and a 300 ms timeout and bound to the counting processor. The tests check the status gauge, that
 * processors run only when the ok status changes, that a failing indicator is retried and yields
 * an error result with exception details, and that a slow one is cut off. Each test resets the
 * indicator and runs once more so later tests start from an ok result.
 */
package rtl.pgs.monitoring.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micronaut.context.ApplicationContext;
import io.micronaut.context.annotation.Property;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.TestBeans;
import rtl.pgs.monitoring.TestIndicator;
import rtl.pgs.monitoring.service.RtlMonitoringService;

@MicronautTest(startApplication = false)
@Property(name = "monitoring.health-processors.test.processor", value = "TEST_PROCESSOR")
@Property(name = "monitoring.health-processors.test.trigger-indicators", value = TestIndicator.ID)
@Property(name = "monitoring.health-indicators.TEST_INDICATOR.retry-count", value = "3")
@Property(name = "monitoring.health-indicators.TEST_INDICATOR.timeout", value = "300")
class HealthMonitoringServiceTest {
    @Inject
    HealthMonitoringService service;
    @Inject
    TestIndicator indicator;
    @Inject
    TestBeans.CountingProcessor processor;
    @Inject
    RtlMonitoringService monitoringService;

    @AfterEach
    void healthy() {
        indicator.ok = true;
        indicator.failure = null;
        indicator.sleepMillis = 0;
        service.indicatorTasksScheduler();
    }

    @Test
    void publishesStatusAndRunsProcessorsOnChange() {
        // An ok run sets the gauge to 1; the processor count is read after it, since earlier tests
        // may already have counted.
        service.indicatorTasksScheduler();
        assertEquals(1, gauge());
        int processed = processor.processed.get();

        indicator.ok = false;
        // Two not-ok runs but only one processor call: the change from ok to not ok triggers it,
        // the repeated not-ok result does not.
        service.indicatorTasksScheduler();
        service.indicatorTasksScheduler();
        assertEquals(0, gauge());
        assertEquals(processed + 1, processor.processed.get());

        indicator.ok = true;
        service.indicatorTasksScheduler();
        // Going back to ok is a second change, so a second call.
        assertEquals(processed + 2, processor.processed.get());
    }

    @Test
    void failingIndicatorIsRetriedThenGivesTheErrorResult() {
        indicator.failure = new IllegalStateException("boom");
        int calls = indicator.calls.get();
        service.indicatorTasksScheduler();

        // Each of the three tries throws, so calls grows by exactly the configured retry count.
        assertEquals(calls + 3, indicator.calls.get());
        Map<String, Object> details = lastResult().getDetails();
        assertFalse(lastResult().isOk());
        assertTrue(details.get("exceptionMessage").toString().contains("boom"), details.toString());
        assertTrue(details.containsKey("exceptionClass"));
    }

    @Test
    void slowIndicatorTimesOut() {
        // A 2000 ms sleep against the 300 ms timeout; whether one try or three of 300 ms each are
        // made, the run stays below the 1800 ms bound only if it does not wait for the sleep.
        indicator.sleepMillis = 2000;
        long start = System.currentTimeMillis();
        service.indicatorTasksScheduler();

        assertTrue(System.currentTimeMillis() - start < 1800);
        assertFalse(lastResult().isOk());
        assertEquals("java.util.concurrent.TimeoutException", lastResult().getDetails().get("exceptionClass"));
    }

    @Test
    void disabledIndicatorIsNotRunAndBlocksNothing() {
        // In a separate context with the indicator disabled, it is never called and keeps no
        // result, so the breaker on guarded lets the call run.
        try (ApplicationContext context = ApplicationContext.run(
                Map.of("monitoring.health-indicators.TEST_INDICATOR.enabled", false), "test")) {
            TestIndicator disabled = context.getBean(TestIndicator.class);
            disabled.ok = false;
            context.getBean(HealthMonitoringService.class).indicatorTasksScheduler();

            assertEquals(0, disabled.calls.get());
            assertNull(context.getBean(HealthMonitoringService.class)
                    .getIndicatorsContextsByIds(Set.of(TestIndicator.ID)).get(0).getLastResult());
            assertEquals("ran", context.getBean(TestBeans.Annotated.class).guarded());
        }
    }

    /**
     * The list for a single id is read at index 0.
     */
    private RtlHealthResult lastResult() {
        return service.getIndicatorsContextsByIds(Set.of(TestIndicator.ID)).get(0).getLastResult();
    }

    private double gauge() {
        // Builds the status gauge's name from the metric name in group service.health, with false
        // as the last argument where the counter tests pass true.
        String name = monitoringService.generateCounterMeterName(TestIndicator.METRIC_NAME, "service.health", false);
        return monitoringService.getMeter(name).measure().iterator().next().getValue();
    }
}
