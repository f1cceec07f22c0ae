/*
 * Turns the HTTP breaker filter on while a triggering indicator is unhealthy and off when it is ok
 * again. process derives the breaker state from the context's last result, passes it to
 * HttpBreakerFilterHandler and logs the new state.
 */
package rtl.pgs.monitoring.health.processors;

import io.micronaut.context.annotation.Requires;
import io.micronaut.http.filter.HttpServerFilter;

import jakarta.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;
import rtl.pgs.monitoring.http.HttpBreakerFilterHandler;

/**
 * Created only when the HTTP server filter API is present and the breaker filter bean exists.
 */
@Singleton
@Requires(classes = HttpServerFilter.class, beans = HttpBreakerFilterHandler.class)
public class RtlHttpBreakerProcessor extends BaseRtlHealthProcessor {
    private static final Logger log = LoggerFactory.getLogger(RtlHttpBreakerProcessor.class);
    public static final String ID = "HTTP_BREAKER";
    private final HttpBreakerFilterHandler httpBreakerFilterHandler;

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void process(RtlHealthIndicatorContext indicatorContext) {
        // The state is the inverse of the result: isOk() false gives active true, and the filter
        // starts rejecting requests.
        boolean active = !indicatorContext.getLastResult().isOk();

        httpBreakerFilterHandler.setActive(active);

        if (active) {
            log.warn("RtlHttpBreakerProcessor will block all http requests!");
        } else {
            log.warn("RtlHttpBreakerProcessor will allowed all http requests!");
        }
    }

    @Override
    public boolean canProcess(RtlHealthIndicatorContext indicatorContext) {
        // Matches on the trigger list alone and drops the base check for a last result; process
        // reads getLastResult().isOk(), so it needs a result to be present when it runs.
        return getConfig().getTriggerIndicators().contains(indicatorContext.getIndicator().getId());
    }

    public RtlHttpBreakerProcessor(final HttpBreakerFilterHandler httpBreakerFilterHandler) {
        this.httpBreakerFilterHandler = httpBreakerFilterHandler;
    }
}
