/*
 * Attaches to each health processor the config whose processor key equals the processor's id, and
 * keeps only the processors that got one. It then runs the kept processors against an indicator
 * context whose result has changed. Configs with duplicate processor keys make Collectors.toMap
 * throw during construction.
 */
package rtl.pgs.monitoring.health;

import jakarta.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.config.HealthProcessorConfig;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;
import rtl.pgs.monitoring.health.processors.BaseRtlHealthProcessor;

@Singleton
public class HealthActionsService {
    private static final Logger log = LoggerFactory.getLogger(HealthActionsService.class);
    private List<BaseRtlHealthProcessor> healthProcessors;

    public HealthActionsService(List<HealthProcessorConfig> configs, List<BaseRtlHealthProcessor> processors) {
        initHealthProcessors(configs, processors);
    }

    private void initHealthProcessors(List<HealthProcessorConfig> configs, List<BaseRtlHealthProcessor> processors) {
        if (processors == null || configs == null) {
            return;
        }
        final Map<String, HealthProcessorConfig> typedConfigs = configs.stream().collect(
                Collectors.toMap(HealthProcessorConfig::getProcessor, Function.identity()));
        // peek sets a config on every processor, null when no key matches, and the filter then
        // drops those. Example: configs keyed "a" and processors with ids "a" and "b" keep only
        // "a".
        this.healthProcessors = processors.stream().peek(e -> e.setConfig(typedConfigs.get(e.getId())))
                .filter(e -> e.getConfig() != null).collect(Collectors.toList());
    }

    /**
     * Visits kept processors in list order; each whose canProcess accepts the context runs
     * process, then a warning logs its simple class name, the indicator id and the last result's
     * ok flag.
     */
    public void doActions(RtlHealthIndicatorContext indicatorContext) {
        healthProcessors.stream().filter(e -> e.canProcess(indicatorContext))
                .forEach(e -> {
                    e.process(indicatorContext);
                    log.warn(
                            "HealthProcessor {} was executed for indicator: {}, status: {}",
                            e.getClass().getSimpleName(),
                            indicatorContext.getIndicator().getId(),
                            indicatorContext.getLastResult().isOk()
                    );
                }
        );
    }
}
