package rtl.pgs.monitoring.service;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodOrFieldReference;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.Generated;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;

import java.util.Optional;

@Generated
class $MetricsCache$Definition extends AbstractInitializableBeanDefinition<MetricsCache> implements BeanFactory<MetricsCache> {
  private static final AbstractInitializableBeanDefinition$MethodOrFieldReference $CONSTRUCTOR;

  public Object build(BeanResolutionContext resolutionContext, BeanContext beanContext, BeanDefinition definition) {
    MetricsCache cache = new MetricsCache();
    return (MetricsCache)this.injectBean(resolutionContext, beanContext, cache);
  }

  protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext beanContext, Object bean) {
    MetricsCache cache = (MetricsCache)bean;
    return super.injectBean(resolutionContext, beanContext, bean);
  }

  public $MetricsCache$Definition() {
    this(MetricsCache.class, $CONSTRUCTOR);
  }

  protected $MetricsCache$Definition(Class beanType, AbstractInitializableBeanDefinition$MethodOrFieldReference constructor) {
    super(beanType, constructor, $MetricsCache$Definition$Reference.$ANNOTATION_METADATA, null, null, null, null, null, Optional.of("javax.inject.Singleton"), false, false, false, true, false, false, false, false);
  }

  static {
    $CONSTRUCTOR = new AbstractInitializableBeanDefinition$MethodReference(MetricsCache.class, "<init>", null, null, false);
  }
}
