package rtl.pgs.monitoring.config;

import io.micronaut.context.annotation.EachProperty;
import io.micronaut.context.annotation.Parameter;

/**
 * Bean of probe configuration, one per entry under monitoring.probes (liveness, readiness).
 *
 * <ul>
 *   <li>path - path of the probe, "/" + the entry name unless set
 * </ul>
 */
@EachProperty("monitoring.probes")
public class ProbesConfig {
    /**
     * Replaced as a whole by a path setting, e.g. path /ready for readiness.
     */
    private String path;

    /**
     * Instantiates a new Probes config.
     *
     * @param name the probe name
     */
    public ProbesConfig(@Parameter String name) {
        // Default from the entry name: the liveness entry gives /liveness.
        this.path = "/" + name;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets path.
     *
     * @param path the path
     */
    public void setPath(String path) {
        this.path = path;
    }
}
