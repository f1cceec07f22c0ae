package rtl.pgs.monitoring.health.controller;

import static io.micronaut.core.annotation.AnnotationUtil.mapOf;

import io.micronaut.context.AbstractInitializableBeanDefinition;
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

/**
 * Bean definition for {@link RtlLivenessController}.
 */
@Generated
class $RtlLivenessController$Definition extends AbstractInitializableBeanDefinition<RtlLivenessController> implements BeanFactory<RtlLivenessController> {
    private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR =
            new AbstractInitializableBeanDefinition.MethodReference(RtlLivenessController.class, "<init>", new Argument[]{Argument.of(Set.class, "indicatorsIds", new DefaultAnnotationMetadata(mapOf("io.micronaut.context.annotation.Value", mapOf("value", "${monitoring.probes.liveness.trigger-indicators}")),mapOf("javax.inject.Qualifier", Collections.emptyMap()),mapOf("javax.inject.Qualifier", Collections.emptyMap()),mapOf("io.micronaut.context.annotation.Value", mapOf("value", "${monitoring.probes.liveness.trigger-indicators}")),mapOf("javax.inject.Qualifier", AnnotationUtil.internListOf("io.micronaut.context.annotation.Value")), true, true), new Argument[]{Argument.ofTypeVariable(String.class, "E")}),Argument.of(HealthMonitoringService.class, "healthMonitoringService")}, null, false);

    /**
     * Constructor.
     */
    public $RtlLivenessController$Definition() {
        this(RtlLivenessController.class, $CONSTRUCTOR);
    }

    /**
     * @param beanClass The bean class
     * @param abstractInitializableBeanDefinition$MethodOrFieldReference The constructor reference
     */
    protected $RtlLivenessController$Definition(Class beanClass,
        AbstractInitializableBeanDefinition.MethodOrFieldReference abstractInitializableBeanDefinition$MethodOrFieldReference) {
        super(beanClass, abstractInitializableBeanDefinition$MethodOrFieldReference, $RtlLivenessController$Definition$Reference.$ANNOTATION_METADATA, null, null, null, new $RtlLivenessController$Definition$Exec(), null, Optional.empty(),
            false, false, false, true, false, false, false, false);
    }

    @Override
    public RtlLivenessController build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
        RtlLivenessController $instance = new RtlLivenessController((Set) super.getPropertyPlaceholderValueForConstructorArgument(resolutionContext, context, 0, "${monitoring.probes.liveness.trigger-indicators}"), (HealthMonitoringService) super.getBeanForConstructorArgument(resolutionContext, context, 1, null));
        return (RtlLivenessController) injectBean(resolutionContext, context, $instance);
    }

    @Override
    protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
        RtlLivenessController $instance = (RtlLivenessController) bean;
        return super.injectBean(resolutionContext, context, bean);
    }
}
