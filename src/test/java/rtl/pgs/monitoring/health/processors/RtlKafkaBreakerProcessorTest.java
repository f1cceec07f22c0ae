/*
 * Binds the Kafka breaker processor to TestIndicator and replaces the consumer registry with an
 * in-memory one holding two consumers. A not-ok run is expected to pause both and an ok run to
 * resume both, and the registry's paused set records the outcome.
 */
package rtl.pgs.monitoring.health.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.micronaut.configuration.kafka.ConsumerRegistry;
import io.micronaut.context.annotation.Property;
import io.micronaut.test.annotation.MockBean;
import io.micronaut.test.extensions.junit5.annotation.MicronautTest;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;

import rtl.pgs.monitoring.TestIndicator;
import rtl.pgs.monitoring.health.HealthMonitoringService;

@MicronautTest(startApplication = false)
@Property(name = "monitoring.health-processors.kafka.processor", value = RtlKafkaBreakerProcessor.ID)
@Property(name = "monitoring.health-processors.kafka.trigger-indicators", value = TestIndicator.ID)
class RtlKafkaBreakerProcessorTest {
    @Inject
    HealthMonitoringService service;
    @Inject
    TestIndicator indicator;
    @Inject
    TestConsumerRegistry registry;

    /**
     * Replaces ConsumerRegistry in the context; the injected registry field resolves to this same
     * bean, which is how the test reads its paused set.
     */
    @MockBean(ConsumerRegistry.class)
    TestConsumerRegistry consumerRegistry() {
        return new TestConsumerRegistry();
    }

    @Test
    void pausesConsumersWhileNotOk() {
        indicator.ok = false;
        service.indicatorTasksScheduler();
        assertEquals(Set.of("first", "second"), registry.paused);

        indicator.ok = true;
        service.indicatorTasksScheduler();
        assertEquals(Set.of(), registry.paused);
    }

    /**
     * Two consumers that are only paused and resumed.
     */
    static class TestConsumerRegistry implements ConsumerRegistry {
        /**
         * The registry's only state: pause and resume add and remove ids, and isPaused reads them
         * back.
         */
        final Set<String> paused = ConcurrentHashMap.newKeySet();

        @Override
        public Set<String> getConsumerIds() {
            // Fixed ids; the test expects the processor to pause and resume exactly these.
            return Set.of("first", "second");
        }

        @Override
        public boolean isPaused(String id) {
            return paused.contains(id);
        }

        @Override
        public void pause(String id) {
            paused.add(id);
        }

        @Override
        public void resume(String id) {
            paused.remove(id);
        }

        @Override
        public <K, V> Consumer<K, V> getConsumer(String id) {
            // The calls that take partitions or real consumers throw, so the test fails if the
            // processor makes any of them.
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<String> getConsumerSubscription(String id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<TopicPartition> getConsumerAssignment(String id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isPaused(String id, Collection<TopicPartition> partitions) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void pause(String id, Collection<TopicPartition> partitions) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void resume(String id, Collection<TopicPartition> partitions) {
            throw new UnsupportedOperationException();
        }
    }
}
