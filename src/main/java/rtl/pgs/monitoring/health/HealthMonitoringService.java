/*
 * Runs health indicators on a fixed 5-second delay and publishes each result as a gauge in the
 * "service.health" metrics group. Indicator contexts are built once in the constructor, ordered by
 * indicator type. Each tick runs enabled HEALTH indicators first, then the other enabled ones.
 * Each call runs on one worker thread, with a per-indicator timeout and retry count. When a
 * context reports a changed result, it is passed to HealthActionsService.doActions.
 */
package rtl.pgs.monitoring.health;

import io.micronaut.scheduling.annotation.Scheduled;

import jakarta.annotation.PreDestroy;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.health.indicators.RtlHealthIndicator;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;
import rtl.pgs.monitoring.service.RtlMonitoringService;

@Singleton
public class HealthMonitoringService {
    private static final Logger log = LoggerFactory.getLogger(HealthMonitoringService.class);
    public static final String METRICS_GROUP_NAME = "service.health";
    /**
     * Runs one indicator call at a time; the caller blocks on the returned future until it
     * finishes or times out.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final RtlMonitoringService monitoringService;
    private final HealthActionsService healthActionsService;
    /**
     * Filled only in the constructor, in the order given by IndicatorType.getOrdered(). The
     * scheduler and the id lookup read it afterwards.
     */
    private final List<RtlHealthIndicatorContext> indicatorsContexts = new ArrayList<>();


    public HealthMonitoringService(List<RtlHealthIndicator> indicators, RtlMonitoringService monitoringService,
                                   HealthActionsService healthActionsService) {
        this.monitoringService = monitoringService;
        this.healthActionsService = healthActionsService;
        initIndicatorsContexts(indicators);
    }

    private void initIndicatorsContexts(List<RtlHealthIndicator> indicators) {
        // An indicator whose type is not returned by getOrdered() gets no context, so it is never
        // run.
        for (RtlHealthIndicator.IndicatorType indicatorType : RtlHealthIndicator.IndicatorType.getOrdered()) {
            indicatorsContexts.addAll(indicators.stream()
                    .filter(e -> e.getType() == indicatorType)
                    .map(RtlHealthIndicatorContext::new)
                    .toList()
            );
        }
    }

    /**
     * Stops the indicator worker thread with the context, so it does not keep the process alive.
     */
    @PreDestroy
    void shutdownExecutor() {
        executor.shutdownNow();
    }

    /**
     * Unknown ids are ignored. The result follows context order and cannot be modified, as
     * produced by Stream.toList.
     */
    public List<RtlHealthIndicatorContext> getIndicatorsContextsByIds(Set<String> ids) {
        return this.indicatorsContexts.stream().filter(e -> ids.contains(e.getIndicator().getId())).toList();
    }

    /**
     * fixedDelay measures from the end of the previous run, so slow indicators lengthen the period
     * rather than overlapping runs.
     */
    @Scheduled(fixedDelay = "5s")
    public void indicatorTasksScheduler() {
        //firstly health indicators
        executeIndicators(indicatorsContexts.stream()
                .filter(RtlHealthIndicatorContext::indicatorEnabled)
                .filter(e -> RtlHealthIndicator.IndicatorType.HEALTH == e.getIndicator().getType())
                .toList()
        );
        // Second pass covers every enabled indicator whose type is not HEALTH.
        executeIndicators(indicatorsContexts.stream()
                .filter(RtlHealthIndicatorContext::indicatorEnabled)
                .filter(e -> RtlHealthIndicator.IndicatorType.HEALTH != e.getIndicator().getType())
                .toList()
        );
    }

    private void executeIndicators(List<RtlHealthIndicatorContext> targetContexts) {
        for (RtlHealthIndicatorContext indicatorContext : targetContexts) {
            RtlHealthIndicator indicator = indicatorContext.getIndicator();
            RtlHealthResult healthResult = executeIndicatorImpl(indicator);

            // The context stores the new result and reports whether it changed. The gauge below is
            // published on every run, but actions run only on a change.
            boolean hasChanges = indicatorContext.newResultReceived(healthResult);

            //publish the result as a gauge metric
            monitoringService.setGauge(indicator.metricName(), METRICS_GROUP_NAME, (long) healthResult.getPreparedValue());

            if (hasChanges) {
                healthActionsService.doActions(indicatorContext);
            }
        }
    }

    private RtlHealthResult executeIndicatorImpl(RtlHealthIndicator indicator) {
        Future<RtlHealthResult> healthResultFuture;
        RtlHealthResult healthResult = null;
        // At least one attempt is made even when getRetryCount is 0 or negative. With 3, up to
        // three attempts run, stopping at the first that completes within the timeout.
        for (int i = 0, retryCount = Math.max(1, indicator.getRetryCount()); i < retryCount; i++) {
            healthResultFuture = executor.submit(indicator::getResult);
            try {
                // Waits up to getTimeout milliseconds. A timeout, an exception thrown by the
                // indicator, or an interrupt all land in the catch.
                healthResult = healthResultFuture.get(indicator.getTimeout(), TimeUnit.MILLISECONDS);
                break;
            } catch (Exception e) {
                healthResult = buildErrorHealthResult(e);
                // Interrupts the call if it is still running, so the worker thread is free for the
                // next attempt. Returns false if the call had already completed.
                boolean cancelled = healthResultFuture.cancel(true);
                log.warn("indicator {} was cancelled, cancel result: {}", indicator.getId(), cancelled);
            }
        }
        // Never null, because the first attempt always assigns a value. If every attempt fails,
        // this is the error result of the last one.
        return healthResult;
    }

    private RtlHealthResult buildErrorHealthResult(Exception exception) {
        // Map.of rejects null values, so a missing exception message becomes an empty string.
        return new RtlHealthResult(false, Map.of(
                "exceptionClass", exception.getClass().getName(),
                "exceptionMessage", Optional.ofNullable(exception.getMessage()).orElse(""))
        );
    }
}
