/*
 * Fixed status bodies shared by both probe endpoints, ok and error.
 */
package rtl.pgs.monitoring.health.controller;

import java.util.Map;

public interface ProbeConstant {

  Map<String, String> RESPONSE_OK = Map.of("status", "ok");
  Map<String, String> RESPONSE_ERR = Map.of("status", "error");

}
