package rtl.pgs.monitoring.health.indicators;

import io.micronaut.context.ApplicationContext;
import io.micronaut.core.annotation.NonNull;
import io.micronaut.core.naming.NameUtils;
import io.micronaut.inject.qualifiers.Qualifiers;

import java.util.List;

import rtl.pgs.monitoring.config.HealthIndicatorConfig;
import rtl.pgs.monitoring.health.RtlHealthResult;

/**
 * Base of the health indicators that {@link rtl.pgs.monitoring.health.HealthMonitoringService} runs.
 *
 * <p>Timeout, retry count and enabled flag come from the entry for {@link #getId()} under
 * monitoring.health-indicators; Micronaut names the entry in hyphenated lower case, e.g. threads-active.
 */
public abstract class RtlHealthIndicator {
    private final ApplicationContext context;
    private HealthIndicatorConfig config;

    protected RtlHealthIndicator(ApplicationContext context) {
        this.context = context;
    }

    /**
     * The type decides the run order; the result must never be null.
     */
    public abstract @NonNull IndicatorType getType();

    public abstract @NonNull RtlHealthResult getResult();

    public abstract String metricName();

    /**
     * The id keys the config entry and is the name that breakers, trigger-indicators lists and
     * getIndicatorsContextsByIds use.
     */
    public abstract String getId();

    public long getTimeout() {
        return getConfig().getTimeout();
    }

    public int getRetryCount() {
        return getConfig().getRetryCount();
    }

    public boolean isEnabled() {
        return getConfig().isEnabled();
    }

    /**
     * Looked up on first use, so a subclass may compute its id in its own constructor; without an
     * entry the defaults of {@link HealthIndicatorConfig} apply.
     */
    private HealthIndicatorConfig getConfig() {
        if (config == null) {
            // The found or default config is kept for good, so config added after the first call
            // is not seen.
            config = context.findBean(HealthIndicatorConfig.class, Qualifiers.byName(NameUtils.hyphenate(getId())))
                    .orElseGet(() -> new HealthIndicatorConfig(getId()));
        }
        return config;
    }

    /**
     * Indicator types; HEALTH indicators run before the others.
     */
    public enum IndicatorType {
        HEALTH, CRITICAL, HIGH_LOAD;

        public static List<IndicatorType> getOrdered() {
            // An immutable list in run order: HEALTH, then CRITICAL, then HIGH_LOAD.
            return List.of(HEALTH, CRITICAL, HIGH_LOAD);
        }
    }
}
