package rtl.pgs.monitoring.service;

import io.micronaut.context.AbstractInitializableBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.Generated;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;

@Generated(
    service = "io.micronaut.inject.BeanDefinitionReference"
)
public final class $MetricsCache$Definition$Reference extends AbstractInitializableBeanDefinitionReference {
  public static final AnnotationMetadata $ANNOTATION_METADATA;

  public $MetricsCache$Definition$Reference() {
    super("rtl.pgs.monitoring.service.MetricsCache", "rtl.pgs.monitoring.service.$MetricsCache$Definition", $ANNOTATION_METADATA, false, false, false, false, true, false, false, false);
  }

  public BeanDefinition load() {
    return new $MetricsCache$Definition();
  }

  public Class getBeanDefinitionType() {
    return $MetricsCache$Definition.class;
  }

  public Class getBeanType() {
    return MetricsCache.class;
  }

  static {
    $ANNOTATION_METADATA = new DefaultAnnotationMetadata(AnnotationUtil.mapOf("javax.inject.Singleton",Collections.EMPTY_MAP),AnnotationUtil.mapOf("javax.inject.Scope",Collections.EMPTY_MAP),AnnotationUtil.mapOf("javax.inject.Scope",Collections.EMPTY_MAP),AnnotationUtil.mapOf("javax.inject.Singleton",Collections.EMPTY_MAP),AnnotationUtil.mapOf("javax.inject.Scope",AnnotationUtil.internListOf("javax.inject.Singleton")),false,true);
  }
}
