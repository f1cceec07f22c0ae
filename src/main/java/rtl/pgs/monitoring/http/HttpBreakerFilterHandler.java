/*
 * Filter on every path that, while the breaker is active, answers requests with 500 instead of
 * passing them on, except for the metrics, health and probe paths. RtlHttpBreakerProcessor sets
 * the shared flag through setActive, and doFilter reads it on each request. Each rejected request
 * increments a counter tagged with its route template. The minimum order puts this filter ahead of
 * filters with larger order values.
 */
package rtl.pgs.monitoring.http;

import io.micrometer.core.instrument.Tag;
import io.micronaut.context.annotation.Requires;
import io.micronaut.core.async.publisher.Publishers;
import io.micronaut.http.HttpAttributes;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.HttpStatus;
import io.micronaut.http.MutableHttpResponse;
import io.micronaut.http.annotation.Filter;
import io.micronaut.http.filter.HttpServerFilter;
import io.micronaut.http.filter.ServerFilterChain;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;

import rtl.pgs.monitoring.config.ProbesConfig;
import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.service.RtlMonitoringService;

@Requires(classes = HttpServerFilter.class)
@Filter("/**")
public class HttpBreakerFilterHandler implements HttpServerFilter {
    private static final String METER_NAME = "breaker.http.breaks.count";
    private static final String PATH_TAG = "path";
    private static final String UNMATCHED_PATH = "UNMATCHED";
    /**
     * Atomic because it is written by health processing and read on request threads; it starts
     * inactive, so traffic flows until a failing result arrives.
     */
    private final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Filled only in the constructor; lookups are exact string matches, so a subpath of an exempt
     * path is still blocked unless a ProbesConfig lists it.
     */
    private final Set<String> pathsToIgnore = new HashSet<>();
    private final RtlMonitoringService monitoringService;

    public HttpBreakerFilterHandler(RtlMonitoringService monitoringService, List<ProbesConfig> probesConfigs) {
        this.monitoringService = monitoringService;
        pathsToIgnore.add("/prometheus");
        pathsToIgnore.add("/health");

        // Each probe config adds its path, so the probes stay reachable while the breaker is on.
        for (ProbesConfig probesConfig : probesConfigs) {
            pathsToIgnore.add(probesConfig.getPath());
        }
    }

    public void setActive(boolean newState) {
        active.set(newState);
    }

    @Override
    public Publisher<MutableHttpResponse<?>> doFilter(HttpRequest<?> request, ServerFilterChain chain) {
        String requestPath = request.getPath();

        // Exempt paths are checked before the breaker state, so monitoring endpoints keep working
        // while other traffic is blocked.
        if (pathsToIgnore.contains(requestPath)) {
            return chain.proceed(request);
        }

        if (active.get()) {
            // Tagged with the matched route's template, not the raw path, so the number of meters stays
            // bounded by the routes.
            String pathTag = request.getAttribute(HttpAttributes.URI_TEMPLATE, String.class).orElse(UNMATCHED_PATH);
            monitoringService.incrementCounter(METER_NAME, HealthMonitoringService.METRICS_GROUP_NAME, false,
                    Tag.of(PATH_TAG, pathTag));

            // Returns without calling chain.proceed, so the request never reaches later filters or
            // the route.
            return Publishers.just(HttpResponse.status(HttpStatus.INTERNAL_SERVER_ERROR));
        }

        return chain.proceed(request);
    }

    @Override
    public int getOrder() {
        // Integer.MIN_VALUE is the lowest possible order value, so this filter comes before any
        // filter with a larger value.
        return Integer.MIN_VALUE;
    }
}
