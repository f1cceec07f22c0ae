/*
 * Starts the HTTP server with liveness following TestIndicator, readiness at /ready following
 * THREADS_ACTIVE, an HTTP breaker bound to TestIndicator and an open prometheus endpoint, then
 * checks them with real HTTP requests. Each test ends with an ok health run so the breaker blocks
 * nothing in later tests.
 */
package rtl.pgs.monitoring.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.context.annotation.Property;
import io.micronaut.runtime.server.EmbeddedServer;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.TestIndicator;
import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.service.RtlMonitoringService;

@MicronautTest
@Property(name = "endpoints.prometheus.sensitive", value = "false")
@Property(name = "monitoring.probes.liveness.enabled", value = "true")
@Property(name = "monitoring.probes.liveness.trigger-indicators", value = TestIndicator.ID)
@Property(name = "monitoring.probes.readiness.enabled", value = "true")
@Property(name = "monitoring.probes.readiness.path", value = "/ready")
@Property(name = "monitoring.probes.readiness.trigger-indicators", value = "THREADS_ACTIVE")
@Property(name = "monitoring.health-processors.http.processor", value = "HTTP_BREAKER")
@Property(name = "monitoring.health-processors.http.trigger-indicators", value = TestIndicator.ID)
class EmbeddedServerTest {
    private final HttpClient client = HttpClient.newHttpClient();
    @Inject
    EmbeddedServer server;
    @Inject
    TestIndicator indicator;
    @Inject
    HealthMonitoringService healthMonitoringService;
    @Inject
    RtlMonitoringService monitoringService;
    @Inject
    MeterRegistry registry;

    @AfterEach
    void healthy() {
        indicator.ok = true;
        healthMonitoringService.indicatorTasksScheduler();
    }

    @Test
    void scrapeRunsHandlersEvenWhenOneThrows() throws Exception {
        AtomicInteger handled = new AtomicInteger();
        // Registered handlers run on a scrape of /prometheus; with one of them throwing, the
        // scrape must still answer 200 and the other must run once.
        monitoringService.registerScrapeHandler(handled::incrementAndGet);
        monitoringService.registerScrapeHandler(() -> {
            throw new IllegalStateException("handler failed");
        });

        assertEquals(200, get("/prometheus").statusCode());
        assertEquals(1, handled.get());
    }

    @Test
    void breakerAnswers500WhileTriggerIsNotOk() throws Exception {
        indicator.ok = false;
        healthMonitoringService.indicatorTasksScheduler();

        // Both a routed path and a path with no route are refused with 500 while the trigger
        // indicator is not ok.
        assertEquals(500, get("/orders/1").statusCode());
        assertEquals(500, get("/orders/2").statusCode());
        assertEquals(500, get("/missing").statusCode());
        // Breaks are tagged with the route template, so /orders/1 and /orders/2 add to one
        // counter, and with UNMATCHED where no route exists.
        assertEquals(2, registry.get("rtl.monitoring.service.health.breaker.http.breaks.count")
                .tag("path", "/orders/{id}").counter().count());
        assertEquals(1, registry.get("rtl.monitoring.service.health.breaker.http.breaks.count")
                .tag("path", "UNMATCHED").counter().count());
        // Readiness and prometheus still answer 200: the breaker lets them through, and readiness
        // follows THREADS_ACTIVE, not TestIndicator.
        assertEquals(200, get("/ready").statusCode());
        assertEquals(200, get("/prometheus").statusCode());

        indicator.ok = true;
        healthMonitoringService.indicatorTasksScheduler();
        assertEquals(200, get("/orders/1").statusCode());
    }

    @Test
    void probeAnswersErrorWhileTriggerIsNotOk() throws Exception {
        // Probe bodies are JSON carrying status ok or error.
        HttpResponse<String> ok = get("/liveness");
        assertEquals(200, ok.statusCode());
        assertEquals("{\"status\":\"ok\"}", ok.body());

        indicator.ok = false;
        healthMonitoringService.indicatorTasksScheduler();
        HttpResponse<String> error = get("/liveness");
        assertEquals(500, error.statusCode());
        assertEquals("{\"status\":\"error\"}", error.body());
    }

    private HttpResponse<String> get(String path) throws Exception {
        // Resolves the path against the running server's URI.
        return client.send(HttpRequest.newBuilder(server.getURI().resolve(path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }
}
