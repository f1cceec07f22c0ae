/*
 * Hooks requests to the /prometheus endpoint by calling RtlMonitoringService.notifyScrapeHandlers
 * before letting the request continue down the chain. That call finishes before the endpoint
 * builds its response. HttpBreakerFilterHandler exempts /prometheus, so this filter keeps running
 * while the breaker is on.
 */
package rtl.pgs.monitoring.http;

import io.micronaut.context.annotation.Requires;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.MutableHttpResponse;
import io.micronaut.http.annotation.Filter;
import io.micronaut.http.filter.HttpServerFilter;
import io.micronaut.http.filter.ServerFilterChain;

import org.reactivestreams.Publisher;

import rtl.pgs.monitoring.service.RtlMonitoringService;

@Requires(classes = HttpServerFilter.class)
@Filter("/prometheus")
public class ScrapeFilterHandler implements HttpServerFilter {
    private final RtlMonitoringService monitoringService;

    @Override
    public Publisher<MutableHttpResponse<?>> doFilter(HttpRequest<?> request, ServerFilterChain chain) {
        // Runs before chain.proceed, so any time spent here adds to each scrape's response time.
        monitoringService.notifyScrapeHandlers();

        return chain.proceed(request);
    }

    @Override
    public int getOrder() {
        // Minimum order places this ahead of filters with larger order values.
        return Integer.MIN_VALUE;
    }

    public ScrapeFilterHandler(final RtlMonitoringService monitoringService) {
        this.monitoringService = monitoringService;
    }
}
