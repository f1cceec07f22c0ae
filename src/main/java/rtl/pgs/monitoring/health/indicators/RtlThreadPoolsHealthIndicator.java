/*
 * Publishes the number of active threads in each ExecutorService bean as a gauge, one series per
 * pool tagged with its qualifier name. The constructor finds the executors once from the
 * application context, unwraps instrumented wrappers down to the ThreadPoolExecutor and stores
 * them with their names. Each getResult call then refreshes the gauges through
 * RtlMonitoringService. The result it returns is always ok, so this indicator feeds metrics rather
 * than signalling failure.
 */
package rtl.pgs.monitoring.health.indicators;

import io.micrometer.core.instrument.Tag;
import io.micronaut.context.ApplicationContext;
import io.micronaut.core.annotation.NonNull;
import io.micronaut.core.naming.Named;
import io.micronaut.scheduling.instrument.InstrumentedExecutorService;

import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.health.RtlHealthResult;
import rtl.pgs.monitoring.service.RtlMonitoringService;

@Singleton
public class RtlThreadPoolsHealthIndicator extends RtlHealthIndicator {
    private static final Logger log = LoggerFactory.getLogger(RtlThreadPoolsHealthIndicator.class);
    public static final String ID = "THREADS_ACTIVE";
    public static final String METRIC_NAME_GENERAL = "threads.health";
    public static final String METRIC_NAME_THREADS_ACTIVE = "threads.active";
    public static final String TAG_POOL_NAME = "poolName";
    /**
     * Filled only during construction, so executor beans that appear later are not tracked.
     */
    private final List<ExecutorInfo> executors = new ArrayList<>();
    private final RtlMonitoringService monitoringService;

    public RtlThreadPoolsHealthIndicator(ApplicationContext context, RtlMonitoringService monitoringService) {
        super(context);
        this.monitoringService = monitoringService;
        collectThreadPools(context);
    }

    @Override
    public @NonNull IndicatorType getType() {
        return IndicatorType.HIGH_LOAD;
    }

    @Override
    public @NonNull RtlHealthResult getResult() {
        // Gauges are refreshed only when the health check runs, so they are as current as the last
        // check.
        setActiveThreadsMetrics();
        return new RtlHealthResult(true, null);
    }

    @Override
    public String metricName() {
        return METRIC_NAME_GENERAL;
    }

    @Override
    public String getId() {
        return ID;
    }

    private void collectThreadPools(ApplicationContext context) {
        try {
            context.getBeanDefinitions(ExecutorService.class)
                    .forEach(executorServiceBeanDefinition -> {
                        // Looks the bean up by its own declared qualifier, so each definition
                        // resolves to its own executor rather than an arbitrary one of the type.
                        ExecutorService executorService = context.getBean(ExecutorService.class, executorServiceBeanDefinition.getDeclaredQualifier());
                        // unwrap instrumented executors down to the underlying pool
                        ExecutorService unwrapped = executorService;
                        // A loop rather than a single unwrap, so wrappers nested several levels
                        // deep all get stripped.
                        while(unwrapped instanceof InstrumentedExecutorService) {
                            unwrapped = ((InstrumentedExecutorService) unwrapped).getTarget();
                        }

                        // Requires the qualifier to implement Named; any other qualifier throws
                        // here.
                        Named named = (Named) executorServiceBeanDefinition.getDeclaredQualifier();

                        // The cast needs the unwrapped executor to be a ThreadPoolExecutor; any
                        // other executor type throws here.
                        executors.add(new ExecutorInfo(named.getName(), (ThreadPoolExecutor) unwrapped));
                    });
        } catch (Exception e) {
            // An exception ends the forEach, so pools already added stay tracked, later ones are
            // skipped, and bean creation still succeeds.
            log.warn("Unable to collect ThreadPools!", e);
        }
    }

    private void setActiveThreadsMetrics() {
        executors.forEach(executorInfo -> {
            try {
                // Each pool is updated in its own try, so a failure for one pool is logged and the
                // others still get their gauge.
                monitoringService.setGauge(
                        METRIC_NAME_THREADS_ACTIVE,
                        HealthMonitoringService.METRICS_GROUP_NAME,
                        executorInfo.executor.getActiveCount(),
                        Tag.of(TAG_POOL_NAME, executorInfo.name)
                );
            } catch (Exception e) {
                log.warn("Unable to getActiveCount threads", e);
            }
        });
    }

    /**
     * Pairs a pool's qualifier name, which becomes the poolName tag value, with its unwrapped
     * executor.
     */
    static class ExecutorInfo {
        String name;
        ThreadPoolExecutor executor;

        public ExecutorInfo(final String name, final ThreadPoolExecutor executor) {
            this.name = name;
            this.executor = executor;
        }

        public String getName() {
            return name;
        }

        public ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
