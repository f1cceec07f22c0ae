/**
 * Beans in this package load only when Micrometer's MeterRegistry is on the classpath and
 * monitoring.enabled is true, which is the default.
 */
@Requirements({@Requires(classes = MeterRegistry.class),
        @Requires(property = "monitoring.enabled", value = "true", defaultValue = "true")})
@Configuration
package rtl.pgs.monitoring;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.context.annotation.Configuration;
import io.micronaut.context.annotation.Requirements;
import io.micronaut.context.annotation.Requires;
