/*
 * Checks that a health run publishes the active thread count of the named IO executor as a gauge
 * tagged with its pool name.
 */
package rtl.pgs.monitoring.health.indicators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.scheduling.TaskExecutors;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.health.HealthMonitoringService;

@MicronautTest(startApplication = false)
class RtlThreadPoolsHealthIndicatorTest {
    @Inject
    HealthMonitoringService service;
    @Inject
    MeterRegistry registry;
    @Inject
    @Named(TaskExecutors.IO)
    ExecutorService io;

    @Test
    void publishesActiveThreadsPerNamedExecutor() throws Exception {
        // One task is held running on the IO pool: started ensures it is active before the run and
        // release lets it end, so the gauge reads exactly 1.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        io.submit(() -> {
            started.countDown();
            release.await();
            return null;
        });
        started.await();
        try {
            service.indicatorTasksScheduler();
            assertEquals(1, registry.get("rtl.monitoring.service.health.threads.active")
                    .tag("poolName", TaskExecutors.IO).gauge().value());
        } finally {
            // Released in finally so a failed assertion does not leave an IO thread blocked.
            release.countDown();
        }
    }
}
