package rtl.pgs.monitoring.health;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;

import java.util.List;
import java.util.Optional;

import rtl.pgs.monitoring.config.HealthProcessorConfig;
import rtl.pgs.monitoring.health.processors.BaseRtlHealthProcessor;

@Generated
class $HealthActionsService$Definition extends AbstractInitializableBeanDefinition<HealthActionsService> implements BeanFactory<HealthActionsService> {
   private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR;

   public Object build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
      HealthActionsService service = new HealthActionsService((List)super.getBeansOfTypeForConstructorArgument(resolutionContext, context, 0, ((AbstractInitializableBeanDefinition.MethodReference)$CONSTRUCTOR).arguments[0].getTypeParameters()[0], null), (List)super.getBeansOfTypeForConstructorArgument(resolutionContext, context, 1, ((AbstractInitializableBeanDefinition.MethodReference)$CONSTRUCTOR).arguments[1].getTypeParameters()[0], null));
      return (HealthActionsService)this.injectBean(resolutionContext, context, service);
   }

   @Override
   protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
      HealthActionsService service = (HealthActionsService)bean;
      return super.injectBean(resolutionContext, context, bean);
   }

   public $HealthActionsService$Definition() {
      this(HealthActionsService.class, $CONSTRUCTOR);
   }

   protected $HealthActionsService$Definition(Class beanType, AbstractInitializableBeanDefinition.MethodOrFieldReference constructor) {
      super(beanType, constructor, $HealthActionsService$Definition$Reference.$ANNOTATION_METADATA, null, null, null, null, null, Optional.of("javax.inject.Singleton"), false, false, false, true, false, false, false, false);
   }

   static {
      AbstractInitializableBeanDefinition.MethodOrFieldReference[] references = new AbstractInitializableBeanDefinition.MethodOrFieldReference[]{new AbstractInitializableBeanDefinition.MethodReference(HealthActionsService.class, "<init>", new Argument[]{Argument.of(List.class, "configs", null, new Argument[]{Argument.ofTypeVariable(HealthProcessorConfig.class, "E")}), Argument.of(List.class, "processors", null, new Argument[]{Argument.ofTypeVariable(BaseRtlHealthProcessor.class, "E")})}, null, false)};
      $CONSTRUCTOR = references[0];
   }
}
