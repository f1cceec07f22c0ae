/*
 * Checks that RtlMonitoringService publishes gauges, durations, averages and counters under the
 * expected names and tags, that custom-name and set-app-tag change the group and tags, that
 * monitoring.enabled false removes both services, and that AvgValueMeter averages only its most
 * recent values.
 */
package rtl.pgs.monitoring.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micronaut.context.ApplicationContext;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.model.AvgValueMeter;

@MicronautTest(startApplication = false)
class RtlMonitoringServiceTest {
    @Inject
    RtlMonitoringService service;
    @Inject
    MeterRegistry registry;

    @Test
    void publishesCustomMetrics() {
        // 5, plus 3, minus 1 from decrementGauge, gives the 7 asserted below.
        service.setGauge("queue", 5);
        service.incrementGauge("queue", 3L);
        service.decrementGauge("queue");
        // Durations of 10 and 20 read back as 15, their average.
        service.registerDuration(10, "job");
        service.registerDuration(20, "job");
        service.registerAvgSize(4, "batch");
        // One increment plus two gives 3; neither call adds tags, so only appName remains.
        service.incrementCounter("jobs", true);
        service.incrementCounter("jobs", 2, true);
        // A group of its own puts the meter under rtl.monitoring.custom.group.errors, with the
        // extra tag after appName.
        service.incrementCounter("errors", "custom.group", false, Tag.of("kind", "io"));

        assertEquals(7, valueOf(service.getMeter("rtl.monitoring.test.queue")));
        assertEquals(15, valueOf(service.getMeter(service.generateDurationMeterName("job", null, true))));
        assertEquals(4, valueOf(service.getMeter("rtl.monitoring.test.batch.size_avg")));
        Meter jobs = service.getMeter(service.generateCounterMeterName("jobs", null, true));
        assertEquals(3, valueOf(jobs));
        assertEquals(List.of(Tag.of("appName", "test")), jobs.getId().getTags());
        assertEquals(List.of(Tag.of("appName", "test"), Tag.of("kind", "io")),
                service.getMeter("rtl.monitoring.custom.group.errors").getId().getTags());
        // getMeter answers null for an unknown name rather than throwing.
        assertNull(service.getMeter("rtl.monitoring.test.missing"));
    }

    @Test
    void customNameIsTheGroupAndAppTagCanBeLeftOut() {
        // custom-name replaces test as the group, and set-app-tag false drops appName, leaving
        // only the tags a call passes.
        try (ApplicationContext context = ApplicationContext.run(
                Map.of("monitoring.custom-name", "custom", "monitoring.set-app-tag", false), "test")) {
            RtlMonitoringService custom = context.getBean(RtlMonitoringService.class);
            custom.incrementCounter("jobs", true);
            custom.incrementCounter("tagged", true, Tag.of("kind", "io"));

            assertEquals(List.of(), custom.getMeter("rtl.monitoring.custom.jobs.counter").getId().getTags());
            assertEquals(List.of(Tag.of("kind", "io")),
                    custom.getMeter("rtl.monitoring.custom.tagged.counter").getId().getTags());
        }
    }

    @Test
    void monitoringCanBeTurnedOff() {
        try (ApplicationContext context = ApplicationContext.run(Map.of("monitoring.enabled", false), "test")) {
            assertFalse(context.containsBean(RtlMonitoringService.class));
            assertFalse(context.containsBean(HealthMonitoringService.class));
        }
    }

    @Test
    void averageKeepsOnlyTheLastValues() {
        // A window of 2: 100 is pushed out by 2 and 4, whose average is 3.
        AvgValueMeter meter = new AvgValueMeter(2);
        meter.add(100);
        meter.add(2);
        meter.add(4);

        assertEquals(3, meter.getAverage());
    }

    /**
     * Reads the first measurement, taken as each of these meters' value.
     */
    private static double valueOf(Meter meter) {
        return meter.measure().iterator().next().getValue();
    }
}
