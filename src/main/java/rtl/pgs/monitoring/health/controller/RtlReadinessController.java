/*
 * Answers an HTTP GET readiness probe at the configured path, default readiness, and the bean
 * exists only when monitoring.probes.readiness.enabled is true. The readiness trigger indicator
 * ids come from configuration. On each request their contexts are fetched from the monitoring
 * service, and the probe replies 200 with the ok body unless one of them has failed, in which case
 * it replies 500 with the error body.
 */
package rtl.pgs.monitoring.health.controller;

import io.micronaut.context.annotation.Requires;
import io.micronaut.context.annotation.Value;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Get;

import jakarta.annotation.security.PermitAll;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicatorContext;

@Requires(property = "monitoring.probes.readiness.enabled", value = "true", defaultValue = "false")
@Controller("${monitoring.probes.readiness.path:readiness}")
public class RtlReadinessController {
  private final Set<String> indicatorsIds;
  private final HealthMonitoringService healthMonitoringService;

  public RtlReadinessController(
      @Value("${monitoring.probes.readiness.trigger-indicators}") Set<String> indicatorsIds,
      HealthMonitoringService healthMonitoringService) {
    this.indicatorsIds = indicatorsIds;
    this.healthMonitoringService = healthMonitoringService;
  }

  @Get
  @PermitAll
  public HttpResponse<Map<String, String>> getHealth() {
    if (getStatus()) {
      return HttpResponse.ok(ProbeConstant.RESPONSE_OK);
    } else {
      return HttpResponse.serverError(ProbeConstant.RESPONSE_ERR);
    }
  }

  private boolean getStatus() {
    List<RtlHealthIndicatorContext> indicators =
        healthMonitoringService.getIndicatorsContextsByIds(indicatorsIds);
    // With no indicator contexts returned, whether the list is null or empty, the service is
    // reported ready.
    if (CollectionUtils.isEmpty(indicators)) {
      return true;
    }
    // Indicators whose last result is still null do not block readiness. For example, results of
    // ok and null give 200, while a single not-ok gives 500.
    boolean hasNotOkIndicators =
        indicators.stream()
            .anyMatch(e -> e.getLastResult() != null && !e.getLastResult().isOk());

    return !hasNotOkIndicators;
  }
}
