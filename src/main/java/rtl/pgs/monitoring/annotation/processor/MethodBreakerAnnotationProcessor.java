/*
 * Intercepts methods marked with MethodBreaker and lets each call run unless one of the listed
 * health indicators last reported a result that is not OK. When a call is blocked, it increments a
 * counter tagged with the method name, logs a warning, and then either throws
 * MethodBreakedException or returns null instead of running the method. The bean is created only
 * while monitoring.method-breaker.enabled is true, which is also the default.
 */
package rtl.pgs.monitoring.annotation.processor;

import io.micrometer.core.instrument.Tag;
import io.micronaut.aop.InterceptorBean;
import io.micronaut.aop.MethodInterceptor;
import io.micronaut.aop.MethodInvocationContext;
import io.micronaut.context.annotation.Requires;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.type.Argument;
import io.micronaut.core.util.CollectionUtils;

import jakarta.inject.Singleton;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.annotation.MethodBreaker;
import rtl.pgs.monitoring.exception.MethodBreakedException;
import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;
import rtl.pgs.monitoring.service.RtlMonitoringService;

/**
 * Service that implements {@link MethodBreaker} annotation.
 *
 * <ul>
 *   <li>Checks health indicators from the annotation that must be OK to execute the method
 *   <li>Throws {@link MethodBreakedException} if it was set in annotation
 * </ul>
 */
@Singleton
@InterceptorBean(MethodBreaker.class)
@Requires(property = "monitoring.method-breaker.enabled", value = "true", defaultValue = "true")
public class MethodBreakerAnnotationProcessor implements MethodInterceptor<Object, Object> {

    private static final Logger log = LoggerFactory.getLogger(MethodBreakerAnnotationProcessor.class);
    /**
     * Counter incremented once per blocked call, reported under the HealthMonitoringService
     * metrics group and tagged with the method name.
     */
    private static final String METER_NAME = "breaker.method.breaks.count";
    private static final String METHOD_NAME_TAG = "methodName";

    private final HealthMonitoringService healthMonitoringService;
    private final RtlMonitoringService monitoringService;

    @Override
    public Object intercept(MethodInvocationContext<Object, Object> context) {
        AnnotationValue<MethodBreaker> annotationValue =
                context.getExecutableMethod().getAnnotation(MethodBreaker.class);
        // If the executable method carries no MethodBreaker value, there is nothing to check and
        // the call passes straight through.
        if (annotationValue == null) {
            return context.proceed();
        }

        // healthIndicatorsIds is aliased with value, so either way of writing the annotation fills
        // this set, and repeated ids collapse into one.
        Set<String> indicatorsIds = annotationValue
                .get("healthIndicatorsIds", Argument.setOf(String.class))
                .orElse(null);
        // A missing or empty id list means there are no conditions, so the method always runs.
        if (CollectionUtils.isEmpty(indicatorsIds)) {
            return context.proceed();
        }

        if (canExecute(indicatorsIds)) {
            return context.proceed();
        }

        String methodName = context.getExecutableMethod().getMethodName();
        // report to monitoring
        monitoringService.incrementCounter(METER_NAME, HealthMonitoringService.METRICS_GROUP_NAME, false,
                Tag.of(METHOD_NAME_TAG, methodName));

        String logMessage = "Method " + methodName + " was blocked by MethodBreaker";
        log.warn(logMessage);

        // throwException defaults to false, so a blocked call normally returns null to its caller
        // instead of failing.
        boolean throwException = annotationValue.get("throwException", Argument.BOOLEAN).orElse(false);
        if (throwException) {
            throw new MethodBreakedException(logMessage);
        }
        return null;
    }

    /**
     * Indicators with no result yet (a null last result) count as healthy, so blocking starts only
     * after an indicator reports a non-OK result; e.g. ids {"db","cache"} with db OK and cache not
     * yet run lets the call through, and a later non-OK cache result blocks it.
     */
    private boolean canExecute(Set<String> indicatorsIds) {
        List<RtlHealthIndicatorContext> indicatorContexts =
                healthMonitoringService.getIndicatorsContextsByIds(indicatorsIds);

        // found unhealthy indicator
        boolean hasUnhealthyIndicator = indicatorContexts.stream().anyMatch(indicatorContext ->
                indicatorContext.getLastResult() != null && !indicatorContext.getLastResult().isOk());

        return !hasUnhealthyIndicator;
    }

    public MethodBreakerAnnotationProcessor(final HealthMonitoringService healthMonitoringService,
            final RtlMonitoringService monitoringService) {
        this.healthMonitoringService = healthMonitoringService;
        this.monitoringService = monitoringService;
    }
}
