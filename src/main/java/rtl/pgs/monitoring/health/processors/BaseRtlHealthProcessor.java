/*
 * Base for processors that react to a health indicator's result. A subclass supplies its ID and
 * its process logic. canProcess accepts a context only if it already has a last result and its
 * indicator ID is among the configured trigger indicators.
 */
package rtl.pgs.monitoring.health.processors;

import rtl.pgs.monitoring.config.HealthProcessorConfig;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;

public abstract class BaseRtlHealthProcessor {
    private HealthProcessorConfig config;

    public abstract String getId();

    public abstract void process(RtlHealthIndicatorContext indicatorContext);

    public boolean canProcess(RtlHealthIndicatorContext indicatorContext) {
        // setConfig must be called before this, otherwise getConfig returns null.
        return indicatorContext.getLastResult() != null && getConfig().getTriggerIndicators().contains(indicatorContext.getIndicator().getId());
    }

    public void setConfig(HealthProcessorConfig config) {
        this.config = config;
    }

    public HealthProcessorConfig getConfig() {
        return config;
    }
}
