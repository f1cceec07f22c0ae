package rtl.pgs.monitoring.config;

import io.micronaut.context.annotation.EachProperty;
import io.micronaut.context.annotation.Parameter;

/**
 * Bean of health-indicator configuration.
 *
 * <ul>
 *   <li>indicatorId - id of the indicator, taken from the configuration entry name
 *   <li>enabled - should this health indicator be active or not
 *   <li>timeout - acceptable timeout for indicator-execution
 *   <li>retryCount - acceptable number of retries in case of exception inside method
 * </ul>
 */
@EachProperty("monitoring.health-indicators")
public class HealthIndicatorConfig {

    /**
     * One instance is built per entry under monitoring.health-indicators, and the entry's name
     * becomes the id.
     */
    private String indicatorId;
    private boolean enabled = true;
    /**
     * Timeout in milliseconds; 5000 means 5 seconds.
     */
    private long timeout = 5000L; // 5 seconds
    /**
     * Retries after the first attempt when the indicator throws.
     */
    private int retryCount = 1; // 1 retry

    /**
     * Instantiates a new Health indicator config.
     *
     * @param name the indicator id
     */
    public HealthIndicatorConfig(@Parameter String name) {
        this.indicatorId = name;
    }

    /**
     * Gets indicator id.
     *
     * @return the indicator id
     */
    public String getIndicatorId() {
        return indicatorId;
    }

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets timeout.
     *
     * @return the timeout
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Gets retry count.
     *
     * @return the retry count
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Sets indicator id.
     *
     * @param indicatorId the indicator id
     */
    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    /**
     * Sets enabled.
     *
     * @param enabled the enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets timeout.
     *
     * @param timeout the timeout
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Sets retry count.
     *
     * @param retryCount the retry count
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
