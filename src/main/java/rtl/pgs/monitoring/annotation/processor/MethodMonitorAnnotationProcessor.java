/*
 * Times each call to a method marked with MethodMonitor in wall-clock milliseconds and reports the
 * result to RtlMonitoringService under the annotation's meterName. Each call gets a duration and a
 * call count, failures also get an exception counter tagged with the exception class, and calls at
 * or over valueToWarn get a long-duration counter. Without a meterName it only logs warnings.
 * Exceptions from the method are rethrown unchanged after they are recorded.
 */
package rtl.pgs.monitoring.annotation.processor;

import static rtl.pgs.monitoring.config.MonitoringConfig.EXCEPTION_SUFFIX;
import static rtl.pgs.monitoring.config.MonitoringConfig.LONG_DURATION_SUFFIX;

import io.micrometer.core.instrument.Tag;
import io.micronaut.aop.InterceptorBean;
import io.micronaut.aop.MethodInterceptor;
import io.micronaut.aop.MethodInvocationContext;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.util.StringUtils;

import jakarta.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.annotation.MethodMonitor;
import rtl.pgs.monitoring.service.RtlMonitoringService;

/**
 * Implementation {@link MethodMonitor} annotation.
 *
 * <ul>
 *   <li>Calculates duration of the method
 *   <li>Register duration in the monitoring service
 *   <li>Logs warn message if duration exceeds value from annotation
 * </ul>
 */
@Singleton
@InterceptorBean(MethodMonitor.class)
public class MethodMonitorAnnotationProcessor implements MethodInterceptor<Object, Object> {
    private static final Logger log = LoggerFactory.getLogger(MethodMonitorAnnotationProcessor.class);
    private final RtlMonitoringService monitoringService;

    @Override
    public Object intercept(MethodInvocationContext<Object, Object> context) {
        AnnotationValue<MethodMonitor> annotationValue =
                context.getExecutableMethod().getAnnotation(MethodMonitor.class);
        if (annotationValue == null) {
            return context.proceed();
        }

        // meterName is aliased with value; its empty default disables all metrics for the method.
        String meterName = annotationValue.get("meterName", String.class).orElse(null);
        // valueToWarn defaults to 0, which turns the slow-call check off.
        Integer valueToWarn = annotationValue.get("valueToWarn", Integer.class).orElse(null);
        Boolean detectException = annotationValue.get("detectException", Boolean.class).orElse(null);

        Object result;
        // Holds the start timestamp until the finally block replaces it with the elapsed time.
        long duration = System.currentTimeMillis();
        try {
            result = context.proceed();
        } catch (Throwable throwable) {
            // detectException defaults to true, so failures are counted unless the annotation
            // turns this off.
            if (StringUtils.hasText(meterName) && detectException != null && detectException) {
                monitoringService.incrementCounter(meterName + EXCEPTION_SUFFIX, true,
                        Tag.of("exceptionClass", throwable.getClass().getSimpleName()));
            }
            // Rethrowing lets the caller see the original exception, while the finally block still
            // records the failed call.
            throw throwable;
        } finally {
            // The finally block runs on both success and failure, so every call with a meterName
            // is timed and counted.
            duration = System.currentTimeMillis() - duration;

            if (StringUtils.hasText(meterName)) {
                // registers time
                monitoringService.registerDuration(duration, meterName);
                // register call
                monitoringService.incrementCounter(meterName, true);
            } else {
                log.warn("MonitoringDurationAnnotationProcessor::intercept without meterName param! {}",
                        context.getExecutableMethod().getTargetMethod().toString());
            }

            // duration is post-processor - in case of value is exceeded then log and send metric
            if (valueToWarn != null && valueToWarn > 0 && duration >= valueToWarn) {
                // The threshold is inclusive: with valueToWarn 500, a 500 ms call warns and a 499
                // ms call does not.
                String methodDescr = context.getExecutableMethod().getTargetMethod().toString();
                log.warn("Slow method detected! Duration: {}, methodDescr: {}",
                        duration, methodDescr);

                // The slow-call warning is logged even without a meterName, but the long-duration
                // counter needs one.
                if (StringUtils.hasText(meterName)) {
                    monitoringService.incrementCounter(meterName + LONG_DURATION_SUFFIX, true);
                }

            }
        }

        // Reached only when proceed returned normally, so result has always been assigned here.
        return result;
    }

    public MethodMonitorAnnotationProcessor(final RtlMonitoringService monitoringService) {
        this.monitoringService = monitoringService;
    }
}
