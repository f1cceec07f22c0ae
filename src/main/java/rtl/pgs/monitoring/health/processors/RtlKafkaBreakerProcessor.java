/*
 * Pauses every registered Kafka consumer while a triggering indicator is unhealthy and resumes
 * them once it reports ok. process picks the direction from the last result. pauseConsumers and
 * resumeConsumers go through the consumer IDs from ConsumerRegistry, change only consumers not
 * already in the target state, and log each change.
 */
package rtl.pgs.monitoring.health.processors;

import io.micronaut.configuration.kafka.ConsumerRegistry;
import io.micronaut.context.annotation.Requires;

import jakarta.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;

/**
 * Created only when a ConsumerRegistry bean exists.
 */
@Requires(beans = ConsumerRegistry.class)
@Singleton
public class RtlKafkaBreakerProcessor extends BaseRtlHealthProcessor {
    private static final Logger log = LoggerFactory.getLogger(RtlKafkaBreakerProcessor.class);
    public static final String ID = "KAFKA_BREAKER";
    private final ConsumerRegistry consumerRegistry;

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void process(RtlHealthIndicatorContext indicatorContext) {
        // Reads the last result directly, so it relies on a result being present; the inherited
        // canProcess checks for that.
        if (indicatorContext.getLastResult().isOk()) {
            resumeConsumers();
        } else {
            pauseConsumers();
        }
    }

    public void pauseConsumers() {
        for (String consumerId : consumerRegistry.getConsumerIds()) {
            // Checking isPaused first makes a repeated failing result a no-op, with one log line
            // per consumer that actually changes.
            if (!consumerRegistry.isPaused(consumerId)) {
                consumerRegistry.pause(consumerId);
                log.warn("consumer {} paused!", consumerId);
            }
        }
    }

    public void resumeConsumers() {
        for (String consumerId : consumerRegistry.getConsumerIds()) {
            // Mirrors the pause check, so a repeated ok result leaves running consumers untouched
            // and logs nothing.
            if (consumerRegistry.isPaused(consumerId)) {
                consumerRegistry.resume(consumerId);
                log.warn("consumer {} resumed!", consumerId);
            }
        }
    }

    public RtlKafkaBreakerProcessor(final ConsumerRegistry consumerRegistry) {
        this.consumerRegistry = consumerRegistry;
    }
}
