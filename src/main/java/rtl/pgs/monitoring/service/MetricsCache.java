/*
 * Singleton keyed store that returns the first object stored for each key; later defaults are
 * ignored, and the caller's type cast is unchecked.
 */
package rtl.pgs.monitoring.service;

import jakarta.inject.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
public class MetricsCache {

  private final Map<String, Object> cache = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getOrInsert(String key, T defaultVal) {
    return (T) cache.computeIfAbsent(key, e -> defaultVal);
  }

}
