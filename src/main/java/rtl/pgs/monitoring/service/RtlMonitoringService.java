package rtl.pgs.monitoring.service;

import static rtl.pgs.monitoring.config.MonitoringConfig.BASE_PREFIX;
import static rtl.pgs.monitoring.config.MonitoringConfig.COUNTER_METRIC_SUFFIX;
import static rtl.pgs.monitoring.config.MonitoringConfig.DURATION_AVG_METRIC_SUFFIX;
import static rtl.pgs.monitoring.config.MonitoringConfig.SIZE_AVG_METRIC_SUFFIX;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micrometer.core.instrument.search.MeterNotFoundException;
import io.micronaut.core.annotation.Nullable;
import io.micronaut.core.util.ArrayUtils;
import io.micronaut.core.util.StringUtils;

import jakarta.annotation.PreDestroy;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import rtl.pgs.monitoring.config.MonitoringConfig;
import rtl.pgs.monitoring.model.AvgValueMeter;
import rtl.pgs.monitoring.model.ScrapeHandler;

@Slf4j
@Singleton
@RequiredArgsConstructor
public class RtlMonitoringService {

  private static final String DOT = ".";

  private final MeterRegistry meterRegistry;
  private final MonitoringConfig monitoringConfig;
  private final MetricsCache metricsCache;

  private final List<ScrapeHandler> scrapeHandlers = Collections.synchronizedList(new ArrayList<>());
  private final ExecutorService scrapeExecutor = Executors.newSingleThreadExecutor();


  /**
   * Stops the scrape worker thread with the context, so it does not keep the process alive.
   */
  @PreDestroy
  void shutdownScrapeExecutor() {
    scrapeExecutor.shutdownNow();
  }

  /**
   * Register incoming scrape event handler to set dynamic metrics based on user logic.
   */
  public void registerScrapeHandler(ScrapeHandler handler) {
    if (handler == null) {
      return;
    }
    scrapeHandlers.add(handler);
  }

  /**
   * Set gauge value.
   */
  public void setGauge(String meterName, long val, Tag... tags) {
    setGauge(meterName, null, val, tags);
  }

  /**
   * Set gauge value.
   */
  public void setGauge(String meterName, @Nullable String group, long val, Tag... tags) {
    MeterContext context = new MeterContext(meterName, group, "", tags);

    // The cached holder is the object the gauge reads, so set() updates the registered gauge; the
    // new AtomicLong is only used on the first call.
    AtomicLong meterHolder = metricsCache.getOrInsert(context.cacheKey, new AtomicLong(val));
    meterHolder.set(val);

    // Registering again with the same name and tags returns the existing gauge, so this is
    // harmless on repeat calls.
    Gauge.builder(context.generatedMeterName, meterHolder::get)
      .tags(context.tagsList)
      .register(meterRegistry);
  }

  /**
   * Increase gauge value by 1.
   */
  public void incrementGauge(String meterName, Tag... tags) {
    incrementGauge(meterName, 1L, tags);
  }

  /**
   * Increase gauge value by `val`.
   */
  public void incrementGauge(String meterName, long val, Tag... tags) {
    incrementGauge(meterName, null, val, tags);
  }

  /**
   * Increase gauge value by 1.
   */
  public void incrementGauge(String meterName, @Nullable String group, Tag... tags) {
    incrementGauge(meterName, group, 1L, tags);
  }

  /**
   * Increase gauge value by `val`.
   */
  public void incrementGauge(String meterName, @Nullable String group, long val, Tag... tags) {
    MeterContext context = new MeterContext(meterName, group, "", tags);

    // Start at zero so the first increment yields val rather than doubling it.
    AtomicLong meterHolder = metricsCache.getOrInsert(context.cacheKey, new AtomicLong(0));
    meterHolder.addAndGet(val);

    Gauge.builder(context.generatedMeterName, meterHolder::get)
      .tags(context.tagsList)
      .register(meterRegistry);
  }

  /**
   * Decrease gauge value by 1.
   */
  public void decrementGauge(String meterName, Tag... tags) {
    decrementGauge(meterName, 1L, tags);
  }

  /**
   * Decrease gauge value by `val`.
   */
  public void decrementGauge(String meterName, long val, Tag... tags) {
    decrementGauge(meterName, null, val, tags);
  }

  /**
   * Decrease gauge value by 1.
   */
  public void decrementGauge(String meterName, @Nullable String group, Tag... tags) {
    decrementGauge(meterName, group, 1L, tags);
  }

  /**
   * Decrease gauge value by `val`.
   */
  public void decrementGauge(String meterName, @Nullable String group, long val, Tag... tags) {
    MeterContext context = new MeterContext(meterName, group, "", tags);

    AtomicLong meterHolder = metricsCache.getOrInsert(context.cacheKey, new AtomicLong(0));
    // Negative val increases the gauge; Long.MIN_VALUE negates to itself.
    meterHolder.addAndGet(-val);

    Gauge.builder(context.generatedMeterName, meterHolder::get)
      .tags(context.tagsList)
      .register(meterRegistry);
  }

  /**
   * Register duration meter value. Generate gauge meter with suffix `.duration_avg`.
   */
  public void registerDuration(long value, String meterName, Tag... tags) {
    registerDuration(value, null, meterName, tags);
  }

  /**
   * Register duration meter value. Generate gauge meter with suffix `.duration_avg`.
   */
  public void registerDuration(long value, @Nullable String group, String meterName, Tag... tags) {
    MeterContext context = new MeterContext(meterName, group, DURATION_AVG_METRIC_SUFFIX, tags);

    // Duration and size share AvgValueMeter but differ by suffix, so their cache keys never
    // collide.
    AvgValueMeter avgValueMeter = metricsCache.getOrInsert(context.cacheKey, new AvgValueMeter());
    avgValueMeter.add(value);

    Gauge.builder(context.generatedMeterName, avgValueMeter::getAverage)
      .tags(context.tagsList)
      .register(meterRegistry);
  }

  /**
   * Register average size metric. Generate gauge meter with suffix `.size_avg`.
   */
  public void registerAvgSize(long value, String meterName, Tag... tags) {
    registerAvgSize(value, null, meterName, tags);
  }

  /**
   * Register average size metric. Generate gauge meter with suffix `.size_avg`.
   */
  public void registerAvgSize(long value, @Nullable String group, String meterName, Tag... tags) {
    MeterContext context = new MeterContext(meterName, group, SIZE_AVG_METRIC_SUFFIX, tags);

    AvgValueMeter avgValueMeter = metricsCache.getOrInsert(context.cacheKey, new AvgValueMeter());
    avgValueMeter.add(value);

    Gauge.builder(context.generatedMeterName, avgValueMeter::getAverage)
      .tags(context.tagsList)
      .register(meterRegistry);
  }

  /**
   * Increase metric counter value.
   */
  public void incrementCounter(String meterName, boolean useSuffix, Tag... tags) {
    incrementCounter(meterName, null, 1, useSuffix, tags);
  }

  /**
   * Increase metric counter value.
   */
  public void incrementCounter(String meterName, long val, boolean useSuffix, Tag... tags) {
    incrementCounter(meterName, null, val, useSuffix, tags);
  }

  /**
   * Increase metric counter value.
   */
  public void incrementCounter(String meterName, @Nullable String group, boolean useSuffix, Tag... tags) {
    incrementCounter(meterName, group, 1, useSuffix, tags);
  }

  /**
   * Increase metric counter value.
   */
  public void incrementCounter(String meterName, @Nullable String group, long val, boolean useSuffix, Tag... tags) {
    // Counters are kept by the registry itself, so no cache entry is needed; prepareTags builds
    // the same tag list as the gauges.
    meterRegistry.counter(generateCounterMeterName(meterName, group, useSuffix), prepareTags(tags)).increment(val);
  }

  /**
   * Get meter by meter name.
   */
  public Meter getMeter(String name) {
    try {
      // Matches on name only; with several tag sets the first meter found is returned.
      return meterRegistry.get(name).meter();
    } catch (MeterNotFoundException ignore) {
      return null;
    }
  }

  /**
   * Generate counter meter name string.
   */
  public String generateCounterMeterName(String name, @Nullable String group, boolean useSuffix) {
    String suffix = useSuffix ? COUNTER_METRIC_SUFFIX : "";
    return generateMeterName(name, group, suffix);
  }

  /**
   * Generate average duration meter name string.
   */
  public String generateDurationMeterName(String name, @Nullable String group, boolean useSuffix) {
    String suffix = useSuffix ? DURATION_AVG_METRIC_SUFFIX : "";
    return generateMeterName(name, group, suffix);
  }

  /**
   * Generate meter key in format {prefix}.{group || globalGroup}.{meterName}.{suffix}.
   */
  private String generateMeterName(String name, @Nullable String group, @Nullable String suffix) {
    // An empty suffix adds no part, so the name does not end with a dot.
    String meterName = String.join(DOT, BASE_PREFIX,
      group != null ? group : monitoringConfig.getGeneralName(),
      name
    );
    return StringUtils.hasText(suffix) ? meterName + DOT + suffix : meterName;
  }


  /**
   * Perform scrape handlers by request.
   */
  public void notifyScrapeHandlers() {
    try {
      // custom executor to restrict request wait and limit threads count
      // A failing handler is logged on its own, so the handlers after it still run.
      Future<?> scrapeFuture = scrapeExecutor.submit(() -> scrapeHandlers.forEach(handler -> {
        try {
          handler.handle();
        } catch (Exception e) {
          log.warn("Scrape handler failed!", e);
        }
      }));
      // Waits at most the configured milliseconds; on timeout the task keeps running on the single
      // thread and later scrapes queue behind it.
      scrapeFuture.get(monitoringConfig.getScrapeExecutorsTimeout(), TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // Timeouts and other failures are only logged so the scrape itself still succeeds; an
      // interruption is passed on to the calling thread.
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      log.warn("Unable to execute scrape handlers!", e);
    }
  }

  /**
   * Build meter tags set by config and passed.
   */
  private List<Tag> prepareTags(Tag... tags) {
    // Default tags apply only when no tags are passed; the app tag is added only when tags are
    // given.
    if (ArrayUtils.isEmpty(tags)) {
      // Copied so the later sort does not reorder the config list.
      return new ArrayList<>(monitoringConfig.getDefaultTags());
    }

    List<Tag> preparedTags = new ArrayList<>(Arrays.asList(tags));

    if (monitoringConfig.isSetAppTag()) {
      preparedTags.add(monitoringConfig.getTagAppName());
    }

    return preparedTags;
  }

  /**
   * Join tags to string by format `{tagName}_{tagValue}`, join all by `_`.
   */
  private String generateTagsHash(List<Tag> tags) {
    StringBuilder result = new StringBuilder();

    // Sorting makes the key independent of tag order, so a=1,b=2 and b=2,a=1 hit the same cache
    // entry; this mutates the passed list.
    tags.sort(Comparator.naturalOrder());

    boolean isNotFirst = false;
    for (Tag tag : tags) {
      if (isNotFirst) {
        result.append('_');
      }
      // Example: tags a=1, b=2 give "a_1_b_2".
      result.append(tag.getKey()).append('_').append(tag.getValue());
      isNotFirst = true;
    }

    return result.toString();
  }

  /**
   * Holds the tag list, full meter name and cache key derived once per call so the cache entry and
   * registered gauge use identical name and tags.
   */
  private class MeterContext {

    List<Tag> tagsList;
    String generatedMeterName;
    String cacheKey;

    private MeterContext(String meterName, @Nullable String group, @Nullable String suffix, Tag[] tags) {
      this.tagsList = prepareTags(tags);
      String tagsKey = generateTagsHash(tagsList);

      this.generatedMeterName = generateMeterName(meterName, group, suffix);
      // Name and tags are concatenated without a separator, e.g. "rtl.monitoring.app.x.a_1";
      // distinct pairs could therefore produce the same key.
      this.cacheKey = generatedMeterName + tagsKey;
    }

  }

}
