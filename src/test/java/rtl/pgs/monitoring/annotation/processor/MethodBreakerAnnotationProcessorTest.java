/*
 * Checks the method breaker against TestIndicator: after a health run with the indicator not ok,
 * guarded returns null, guardedThrowing throws and one break is counted for guarded; after an ok
 * run the call goes through again. Each test ends with an ok run so later tests in the shared
 * context start unblocked.
 */
package rtl.pgs.monitoring.annotation.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.context.ApplicationContext;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.TestBeans;
import rtl.pgs.monitoring.TestIndicator;
import rtl.pgs.monitoring.exception.MethodBreakedException;
import rtl.pgs.monitoring.health.HealthMonitoringService;

@MicronautTest(startApplication = false)
class MethodBreakerAnnotationProcessorTest {
    @Inject
    TestBeans.Annotated annotated;
    @Inject
    TestIndicator indicator;
    @Inject
    HealthMonitoringService healthMonitoringService;
    @Inject
    MeterRegistry registry;

    @AfterEach
    void healthy() {
        indicator.ok = true;
        // Results change only on explicit runs, so setting ok alone would leave the last not-ok
        // result in place.
        healthMonitoringService.indicatorTasksScheduler();
    }

    @Test
    void blocksWhileIndicatorIsNotOk() {
        indicator.ok = false;
        healthMonitoringService.indicatorTasksScheduler();

        assertNull(annotated.guarded());
        assertThrows(MethodBreakedException.class, annotated::guardedThrowing);
        // The counter is tagged by method name; the single blocked guarded call gives 1.
        assertEquals(1, registry.get("rtl.monitoring.service.health.breaker.method.breaks.count")
                .tag("methodName", "guarded").counter().count());

        indicator.ok = true;
        healthMonitoringService.indicatorTasksScheduler();
        assertEquals("ran", annotated.guarded());
    }

    @Test
    void doesNotBlockWhenDisabled() {
        // A separate context with the breaker turned off shows that a not-ok indicator then blocks
        // nothing, without touching the shared one.
        try (ApplicationContext context = ApplicationContext.run(
                Map.of("monitoring.method-breaker.enabled", false), "test")) {
            context.getBean(TestIndicator.class).ok = false;
            context.getBean(HealthMonitoringService.class).indicatorTasksScheduler();

            assertEquals("ran", context.getBean(TestBeans.Annotated.class).guarded());
        }
    }
}
