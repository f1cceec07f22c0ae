package rtl.pgs.monitoring.config;

import io.micronaut.context.annotation.EachProperty;
import io.micronaut.context.annotation.Parameter;

import java.util.List;

/**
 * Bean of health-processor configuration.
 *
 * <p>Allows specify processor for indicator group.
 *
 * <ul>
 *   <li>processor - processor id
 *   <li>triggerIndicators - list of indicators for particular processor
 * </ul>
 */
@EachProperty("monitoring.health-processors")
public class HealthProcessorConfig {
    /**
     * One instance per entry under monitoring.health-processors, and the entry name is the key.
     */
    private String name;
    /**
     * Processor id as written in configuration, with no check that it exists.
     */
    private String processor;
    /**
     * Stays null if the entry lists no indicators, so readers must handle null.
     */
    private List<String> triggerIndicators;

    /**
     * Instantiates a new Health processor config.
     *
     * @param name the name
     */
    public HealthProcessorConfig(@Parameter String name) {
        this.name = name;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets processor.
     *
     * @return the processor
     */
    public String getProcessor() {
        return processor;
    }

    /**
     * Gets trigger indicators.
     *
     * @return the trigger indicators
     */
    public List<String> getTriggerIndicators() {
        return triggerIndicators;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets processor.
     *
     * @param processor the processor
     */
    public void setProcessor(String processor) {
        this.processor = processor;
    }

    /**
     * Sets trigger indicators.
     *
     * @param triggerIndicators the trigger indicators
     */
    public void setTriggerIndicators(List<String> triggerIndicators) {
        this.triggerIndicators = triggerIndicators;
    }
}
