package rtl.pgs.monitoring.service;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodOrFieldReference;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;

import java.util.Optional;

import rtl.pgs.monitoring.config.MonitoringConfig;

@Generated
class $RtlMonitoringService$Definition extends AbstractInitializableBeanDefinition<RtlMonitoringService> implements BeanFactory<RtlMonitoringService> {
  private static final AbstractInitializableBeanDefinition$MethodOrFieldReference $CONSTRUCTOR;

  public Object build(BeanResolutionContext resolutionContext, BeanContext beanContext, BeanDefinition definition) {
    RtlMonitoringService service = new RtlMonitoringService((MeterRegistry)super.getBeanForConstructorArgument(resolutionContext, beanContext, 0, null), (MonitoringConfig)super.getBeanForConstructorArgument(resolutionContext, beanContext, 1, null), (MetricsCache)super.getBeanForConstructorArgument(resolutionContext, beanContext, 2, null));
    return (RtlMonitoringService)this.injectBean(resolutionContext, beanContext, service);
  }

  protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext beanContext, Object bean) {
    RtlMonitoringService service = (RtlMonitoringService)bean;
    return super.injectBean(resolutionContext, beanContext, bean);
  }

  public $RtlMonitoringService$Definition() {
    this(RtlMonitoringService.class, $CONSTRUCTOR);
  }

  protected $RtlMonitoringService$Definition(Class beanType, AbstractInitializableBeanDefinition$MethodOrFieldReference constructor) {
    super(beanType, constructor, $RtlMonitoringService$Definition$Reference.$ANNOTATION_METADATA, null, null, null, null, null, Optional.of("javax.inject.Singleton"), false, false, false, true, false, false, false, false);
  }

  static {
    $CONSTRUCTOR = new AbstractInitializableBeanDefinition$MethodReference(RtlMonitoringService.class, "<init>", new Argument[]{Argument.of(MeterRegistry.class, "meterRegistry"), Argument.of(MonitoringConfig.class, "monitoringConfig"), Argument.of(MetricsCache.class, "metricsCache")}, null, false);
  }
}
