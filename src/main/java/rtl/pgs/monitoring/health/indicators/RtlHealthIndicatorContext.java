package rtl.pgs.monitoring.health.indicators;

import rtl.pgs.monitoring.health.RtlHealthResult;

/**
 * Holds one indicator and the last result it gave.
 */
public class RtlHealthIndicatorContext {
    private final RtlHealthIndicator indicator;
    /**
     * volatile so a reader on another thread sees the latest result.
     */
    private volatile RtlHealthResult lastResult;

    public RtlHealthIndicatorContext(RtlHealthIndicator indicator) {
        this.indicator = indicator;
    }

    public RtlHealthIndicator getIndicator() {
        return indicator;
    }

    /**
     * Null until the indicator has run once.
     */
    public RtlHealthResult getLastResult() {
        return lastResult;
    }

    public boolean indicatorEnabled() {
        return indicator.isEnabled();
    }

    /**
     * Keeps the result as the last one.
     *
     * @return true when its ok status differs from the previous result's, or there was none
     */
    public boolean newResultReceived(RtlHealthResult result) {
        RtlHealthResult previous = lastResult;
        lastResult = result;
        // The first result always counts as a change; ok, ok, not ok, not ok, ok gives true,
        // false, true, false, true.
        return previous == null || previous.isOk() != result.isOk();
    }
}
