package rtl.pgs.monitoring.health.controller;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodOrFieldReference;
import io.micronaut.context.AbstractInitializableBeanDefinition$MethodReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import rtl.pgs.monitoring.health.HealthMonitoringService;

@Generated
class $RtlReadinessController$Definition extends AbstractInitializableBeanDefinition<RtlReadinessController> implements BeanFactory<RtlReadinessController> {
   private static final AbstractInitializableBeanDefinition$MethodOrFieldReference CONSTRUCTOR = new AbstractInitializableBeanDefinition$MethodReference(RtlReadinessController.class, "<init>", new Argument[]{Argument.of(Set.class, "indicatorsIds", new DefaultAnnotationMetadata(AnnotationUtil.mapOf("io.micronaut.context.annotation.Value", AnnotationUtil.mapOf("value", "${monitoring.probes.readiness.trigger-indicators}")), AnnotationUtil.mapOf("javax.inject.Qualifier", Collections.EMPTY_MAP), AnnotationUtil.mapOf("javax.inject.Qualifier", Collections.EMPTY_MAP), AnnotationUtil.mapOf("io.micronaut.context.annotation.Value", AnnotationUtil.mapOf("value", "${monitoring.probes.readiness.trigger-indicators}")), AnnotationUtil.mapOf("javax.inject.Qualifier", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Value"})), true, true), new Argument[]{Argument.ofTypeVariable(String.class, "E")}), Argument.of(HealthMonitoringService.class, "healthMonitoringService")}, null, false);

   public Object build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition beanDefinition) {
      RtlReadinessController $instance = new RtlReadinessController((Set)super.getPropertyPlaceholderValueForConstructorArgument(resolutionContext, context, 0, "${monitoring.probes.readiness.trigger-indicators}"), (HealthMonitoringService)super.getBeanForConstructorArgument(resolutionContext, context, 1, null));
      return (RtlReadinessController)this.injectBean(resolutionContext, context, $instance);
   }

   @Override
   protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
      RtlReadinessController $instance = (RtlReadinessController)bean;
      return super.injectBean(resolutionContext, context, bean);
   }

   public $RtlReadinessController$Definition() {
      this(RtlReadinessController.class, CONSTRUCTOR);
   }

   protected $RtlReadinessController$Definition(Class beanType, AbstractInitializableBeanDefinition$MethodOrFieldReference reference) {
      super(beanType, reference, $RtlReadinessController$Definition$Reference.$ANNOTATION_METADATA, null, null, null, new $RtlReadinessController$Definition$Exec(), null, Optional.empty(), false, false, false, true, false, false, false, false);
   }
}
