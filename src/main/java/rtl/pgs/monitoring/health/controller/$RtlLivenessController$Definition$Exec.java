package rtl.pgs.monitoring.health.controller;

import static io.micronaut.core.annotation.AnnotationUtil.mapOf;

import io.micronaut.context.AbstractExecutableMethodsDefinition;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.reflect.ReflectionUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.http.HttpResponse;
import io.micronaut.inject.annotation.AnnotationMetadataHierarchy;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Dispatcher for {@link RtlLivenessController}.
 */
@Generated
final class $RtlLivenessController$Definition$Exec extends AbstractExecutableMethodsDefinition {
    /**
     * Constructor.
     */
    public $RtlLivenessController$Definition$Exec() {
        super($METHODS_REFERENCES);
    }

    @Override
    protected final Object dispatch(int methodIndex, Object target, Object[] arguments) {
        switch (methodIndex) {
            case 0:
                return ((RtlLivenessController) target).getHealth();
            default:
                throw unknownDispatchAtIndexException(methodIndex);
        }
    }

    @Override
    protected final Method getTargetMethodByIndex(int methodIndex) {
        switch (methodIndex) {
            case 0:
                return ReflectionUtils.getRequiredMethod(RtlLivenessController.class, "getHealth", ReflectionUtils.EMPTY_CLASS_ARRAY);
            default:
                throw unknownDispatchAtIndexException(methodIndex);
        }
    }

    private static final AbstractExecutableMethodsDefinition.MethodReference[] $METHODS_REFERENCES =
            new AbstractExecutableMethodsDefinition.MethodReference[] {
                new AbstractExecutableMethodsDefinition.MethodReference(RtlLivenessController.class, new AnnotationMetadataHierarchy(
                    $RtlLivenessController$Definition$Reference.$ANNOTATION_METADATA,
                    new DefaultAnnotationMetadata(
                        mapOf("io.micronaut.http.annotation.Get", Collections.emptyMap(),"io.micronaut.security.annotation.Secured", mapOf("value", "isAnonymous()"),"jakarta.annotation.security.PermitAll", Collections.emptyMap()),
                        mapOf("io.micronaut.context.annotation.Executable", Collections.emptyMap(),"io.micronaut.core.annotation.EntryPoint", Collections.emptyMap(),"io.micronaut.http.annotation.HttpMethodMapping", Collections.emptyMap()),
                        mapOf("io.micronaut.context.annotation.Executable", Collections.emptyMap(),"io.micronaut.core.annotation.EntryPoint", Collections.emptyMap(),"io.micronaut.http.annotation.HttpMethodMapping", Collections.emptyMap()),
                        mapOf("io.micronaut.http.annotation.Get", Collections.emptyMap(),"io.micronaut.security.annotation.Secured", mapOf("value", "isAnonymous()"),"jakarta.annotation.security.PermitAll", Collections.emptyMap()),
                        mapOf("io.micronaut.context.annotation.Executable", AnnotationUtil.internListOf("io.micronaut.http.annotation.HttpMethodMapping"),"io.micronaut.core.annotation.EntryPoint", AnnotationUtil.internListOf("io.micronaut.http.annotation.HttpMethodMapping"),"io.micronaut.http.annotation.HttpMethodMapping", AnnotationUtil.internListOf("io.micronaut.http.annotation.Get")),
                        false, true
                    )
                ), "getHealth", Argument.of(HttpResponse.class, "io.micronaut.http.HttpResponse", null, new Argument[] {Argument.ofTypeVariable(Map.class, "B", null, new Argument[] {Argument.ofTypeVariable(String.class, "K"), Argument.ofTypeVariable(String.class, "V")})}), null, false, false),
            };

}
