package rtl.pgs.monitoring.health.controller;

import static io.micronaut.core.annotation.AnnotationUtil.mapOf;

import io.micronaut.context.AbstractInitializableBeanDefinitionReference;
import io.micronaut.context.annotation.Bean;
import io.micronaut.context.annotation.DefaultScope;
import io.micronaut.context.annotation.Executable;
import io.micronaut.context.annotation.Requires;
import io.micronaut.context.condition.TrueCondition;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.EntryPoint;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.util.ArrayUtils;
import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.HttpMethodMapping;
import io.micronaut.http.annotation.UriMapping;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.micronaut.security.annotation.Secured;

import jakarta.annotation.security.PermitAll;
import jakarta.inject.Singleton;

import java.util.Collections;

/**
 * Bean definition reference for {@link RtlLivenessController}.
 */
@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public final class $RtlLivenessController$Definition$Reference extends AbstractInitializableBeanDefinitionReference {
    /**
     * Constructor.
     */
    public $RtlLivenessController$Definition$Reference() {
        super("rtl.pgs.monitoring.health.controller.RtlLivenessController", "rtl.pgs.monitoring.health.controller.$RtlLivenessController$Definition", $ANNOTATION_METADATA, false, false, true, false, true, false, false, false);
    }

    @Override
    public BeanDefinition load() {
        return new $RtlLivenessController$Definition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $RtlLivenessController$Definition.class;
    }

    @Override
    public Class getBeanType() {
        return RtlLivenessController.class;
    }

    static AnnotationClassValue controllerClassValue() {
        try {
            return new AnnotationClassValue(Controller.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.http.annotation.Controller");
        }
    }

    static AnnotationClassValue uriMappingClassValue() {
        try {
            return new AnnotationClassValue(UriMapping.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.http.annotation.UriMapping");
        }
    }

    static AnnotationClassValue requiresClassValue() {
        try {
            return new AnnotationClassValue(Requires.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.context.annotation.Requires");
        }
    }

    static AnnotationClassValue trueConditionClassValue() {
        try {
            return new AnnotationClassValue(TrueCondition.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.context.condition.TrueCondition");
        }
    }

    static AnnotationClassValue beanClassValue() {
        try {
            return new AnnotationClassValue(Bean.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.context.annotation.Bean");
        }
    }

    static AnnotationClassValue defaultScopeClassValue() {
        try {
            return new AnnotationClassValue(DefaultScope.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.context.annotation.DefaultScope");
        }
    }

    static AnnotationClassValue getClassValue() {
        try {
            return new AnnotationClassValue(Get.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.http.annotation.Get");
        }
    }

    static AnnotationClassValue permitAllClassValue() {
        try {
            return new AnnotationClassValue(PermitAll.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("jakarta.annotation.security.PermitAll");
        }
    }

    static AnnotationClassValue securedClassValue() {
        try {
            return new AnnotationClassValue(Secured.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.security.annotation.Secured");
        }
    }

    static AnnotationClassValue httpMethodMappingClassValue() {
        try {
            return new AnnotationClassValue(HttpMethodMapping.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.http.annotation.HttpMethodMapping");
        }
    }

    static AnnotationClassValue executableClassValue() {
        try {
            return new AnnotationClassValue(Executable.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.context.annotation.Executable");
        }
    }

    static AnnotationClassValue entryPointClassValue() {
        try {
            return new AnnotationClassValue(EntryPoint.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.core.annotation.EntryPoint");
        }
    }

    static AnnotationClassValue singletonClassValue() {
        try {
            return new AnnotationClassValue(Singleton.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("jakarta.inject.Singleton");
        }
    }

    static {
        DefaultAnnotationMetadata.registerAnnotationDefaults(controllerClassValue(), mapOf("consumes", new String[] {"application/json"},"produces", new String[] {"application/json"},"value", "/"));
        DefaultAnnotationMetadata.registerAnnotationDefaults(uriMappingClassValue(), mapOf("uris", new String[] {"/"},"value", "/"));
        DefaultAnnotationMetadata.registerAnnotationDefaults(requiresClassValue(), mapOf("beans", ArrayUtils.EMPTY_OBJECT_ARRAY,"classes", ArrayUtils.EMPTY_OBJECT_ARRAY,"condition", trueConditionClassValue(),"entities", ArrayUtils.EMPTY_OBJECT_ARRAY,"env", ArrayUtils.EMPTY_OBJECT_ARRAY,"missing", ArrayUtils.EMPTY_OBJECT_ARRAY,"missingBeans", ArrayUtils.EMPTY_OBJECT_ARRAY,"missingClasses", ArrayUtils.EMPTY_OBJECT_ARRAY,"missingConfigurations", ArrayUtils.EMPTY_OBJECT_ARRAY,"notEnv", ArrayUtils.EMPTY_OBJECT_ARRAY,"notOs", ArrayUtils.EMPTY_OBJECT_ARRAY,"os", ArrayUtils.EMPTY_OBJECT_ARRAY,"resources", ArrayUtils.EMPTY_OBJECT_ARRAY,"sdk", "MICRONAUT"));
        DefaultAnnotationMetadata.registerAnnotationDefaults(beanClassValue(), mapOf("typed", ArrayUtils.EMPTY_OBJECT_ARRAY));
        DefaultAnnotationMetadata.registerAnnotationType(defaultScopeClassValue());
        DefaultAnnotationMetadata.registerAnnotationDefaults(getClassValue(), mapOf("consumes", ArrayUtils.EMPTY_OBJECT_ARRAY,"headRoute", true,"processes", ArrayUtils.EMPTY_OBJECT_ARRAY,"produces", ArrayUtils.EMPTY_OBJECT_ARRAY,"single", false,"uri", "/","uris", new String[] {"/"},"value", "/"));
        DefaultAnnotationMetadata.registerAnnotationType(permitAllClassValue());
        DefaultAnnotationMetadata.registerAnnotationType(securedClassValue());
        DefaultAnnotationMetadata.registerAnnotationDefaults(httpMethodMappingClassValue(), mapOf("uris", new String[] {"/"},"value", "/"));
        DefaultAnnotationMetadata.registerAnnotationDefaults(executableClassValue(), mapOf("processOnStartup", false));
        DefaultAnnotationMetadata.registerAnnotationType(entryPointClassValue());
    }

    /**
     * Reference annotation metadata.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
            mapOf("io.micronaut.context.annotation.Requirements", mapOf("value", new AnnotationValue[] {new AnnotationValue("io.micronaut.context.annotation.Requires", mapOf("defaultValue", "false","property", "monitoring.probes.liveness.enabled","value", "true"),AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires"))}),"io.micronaut.http.annotation.Controller", mapOf("value", "${monitoring.probes.liveness.path:liveness}"),"jakarta.inject.Singleton", Collections.emptyMap()),
            mapOf("io.micronaut.context.annotation.Bean", Collections.emptyMap(),"io.micronaut.context.annotation.DefaultScope", mapOf("value", singletonClassValue()),"io.micronaut.http.annotation.UriMapping", mapOf("value", "${monitoring.probes.liveness.path:liveness}")),
            mapOf("io.micronaut.context.annotation.Bean", Collections.emptyMap(),"io.micronaut.context.annotation.DefaultScope", mapOf("value", singletonClassValue()),"io.micronaut.http.annotation.UriMapping", mapOf("value", "${monitoring.probes.liveness.path:liveness}")),
            mapOf("io.micronaut.context.annotation.Requirements", mapOf("value", new AnnotationValue[] {new AnnotationValue("io.micronaut.context.annotation.Requires", mapOf("defaultValue", "false","property", "monitoring.probes.liveness.enabled","value", "true"),AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires"))}),"io.micronaut.http.annotation.Controller", mapOf("value", "${monitoring.probes.liveness.path:liveness}"),"jakarta.inject.Singleton", Collections.emptyMap()),
            mapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internListOf("io.micronaut.http.annotation.Controller"),"io.micronaut.context.annotation.DefaultScope", AnnotationUtil.internListOf("io.micronaut.http.annotation.Controller"),"io.micronaut.http.annotation.UriMapping", Collections.emptyList())
    , true, true);
}
