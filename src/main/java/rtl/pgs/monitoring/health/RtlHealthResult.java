/*
 * Holds one indicator outcome: an ok flag, a details map and an optional numeric value.
 * getPreparedValue turns this into the number that gets published.
 */
package rtl.pgs.monitoring.health;

import java.util.Map;

public class RtlHealthResult {
    private boolean ok;
    private Map<String, Object> details;
    private Double value;

    public RtlHealthResult(boolean ok, Map<String, Object> details) {
        this.ok = ok;
        this.details = details;
    }

    public double getPreparedValue() {
        // With no value, ok gives 1.0 and not ok gives 0.0. A set value wins regardless of ok, for
        // example 42.5 with ok false gives 42.5.
        return value == null ? ok ? 1 : 0 : value;
    }

    /**
     * Leaves ok false and details and value null.
     */
    public RtlHealthResult() {
    }

    public RtlHealthResult(final boolean ok, final Map<String, Object> details, final Double value) {
        this.ok = ok;
        this.details = details;
        this.value = value;
    }

    public boolean isOk() {
        return ok;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public Double getValue() {
        return value;
    }

    public void setOk(final boolean ok) {
        this.ok = ok;
    }

    public void setDetails(final Map<String, Object> details) {
        this.details = details;
    }

    public void setValue(final Double value) {
        this.value = value;
    }
}
