/*
 * Prints each message read from the example topic; the example consumer group starts from the
 * earliest offset when it has no committed one.
 */
package example;

import io.micronaut.configuration.kafka.annotation.KafkaListener;
import io.micronaut.configuration.kafka.annotation.OffsetReset;
import io.micronaut.configuration.kafka.annotation.Topic;

/**
 * The consumer that the Kafka breaker pauses.
 */
@KafkaListener(groupId = "example", offsetReset = OffsetReset.EARLIEST)
public class ExampleListener {

    @Topic("example")
    public void receive(String message) {
        System.out.println("received: " + message);
    }
}
