package rtl.pgs.monitoring.config;

import io.micrometer.core.instrument.Tag;
import io.micronaut.context.annotation.ConfigurationProperties;
import io.micronaut.context.annotation.Property;
import io.micronaut.core.util.StringUtils;

import jakarta.annotation.PostConstruct;

import java.util.List;

/**
 * Bean of monitoring configuration.
 *
 * <p>Configuration places to "monitoring:"
 *
 * <ul>
 *   <li>appName - name of application from property micronaut.application.name
 * </ul>
 */
@ConfigurationProperties("monitoring")
public class MonitoringConfig {

  public static final String COUNTER_METRIC_SUFFIX = "counter";
  public static final String DURATION_AVG_METRIC_SUFFIX = "duration_avg";
  public static final String SIZE_AVG_METRIC_SUFFIX = "size_avg";

  public static final String LONG_DURATION_SUFFIX = "_long_duration";
  public static final String EXCEPTION_SUFFIX = "_exception";

  // first part of the metricName
  public static final String BASE_PREFIX = "rtl.monitoring";

  public static final String TAG_APP_NAME = "appName";

  /**
   * Taken from micronaut.application.name at construction, and a monitoring.app-name setting can
   * replace it afterwards.
   */
  private String appName;

  /** If not null and has text - used instead of appName */
  private String customName;

  private boolean setAppTag = true;

  private Tag tagAppName;
  private List<Tag> defaultTags;

  /** Analog of metric value timeout */
  private long scrapeExecutorsTimeout = 3000L;

  /**
   * Instantiates a new Monitoring config.
   *
   * @param appName the app name
   */
  public MonitoringConfig(
      // application.name should be set
      @Property(name = "micronaut.application.name") String appName) {
    this.appName = appName;
  }

  /**
   * Runs after properties are bound, so setAppTag and appName hold their configured values here.
   */
  @PostConstruct
  void init() {
    // Built even when setAppTag is false, so getTagAppName is never null after init.
    tagAppName = Tag.of(TAG_APP_NAME, this.appName);

    // default tags contain the app name tag only if setAppTag is enabled
    if (setAppTag) {
      // The list is immutable, and with setAppTag false it is empty.
      defaultTags = List.of(tagAppName);
    } else {
      defaultTags = List.of();
    }
  }

  /**
   * customName wins only when it has non-blank text, otherwise appName is returned.
   */
  public String getGeneralName() {
    return StringUtils.hasText(customName) ? customName : appName;
  }

  public String getAppName() {
    return appName;
  }

  public String getCustomName() {
    return customName;
  }

  public boolean isSetAppTag() {
    return setAppTag;
  }

  public Tag getTagAppName() {
    return tagAppName;
  }

  public List<Tag> getDefaultTags() {
    return defaultTags;
  }

  public long getScrapeExecutorsTimeout() {
    return scrapeExecutorsTimeout;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setCustomName(String customName) {
    this.customName = customName;
  }

  public void setSetAppTag(boolean setAppTag) {
    this.setAppTag = setAppTag;
  }

  public void setScrapeExecutorsTimeout(long scrapeExecutorsTimeout) {
    this.scrapeExecutorsTimeout = scrapeExecutorsTimeout;
  }
}
