package rtl.pgs.monitoring.annotation;

import io.micronaut.aop.Around;
import io.micronaut.context.annotation.AliasFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MethodBreaker annotation.
 *
 * <p>Implemented by {@link rtl.pgs.monitoring.annotation.processor.MethodBreakerAnnotationProcessor}.
 *
 * <ul>
 *   <li>{@link MethodBreaker#healthIndicatorsIds} the method is blocked if any of these health indicators is not healthy
 *   <li>{@link MethodBreaker#throwException} throws {@link rtl.pgs.monitoring.exception.MethodBreakedException} if set to true and the method blocked
 * </ul>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Around
public @interface MethodBreaker {

  /**
   * Health indicator ids in {@link rtl.pgs.monitoring.health.HealthMonitoringService}.
   *
   * @return array of ids
   */
  @AliasFor(member = "healthIndicatorsIds")
  String[] value() default {};

  /**
   * Health indicator ids in {@link rtl.pgs.monitoring.health.HealthMonitoringService}.
   *
   * @return array of ids
   */
  @AliasFor(member = "value")
  String[] healthIndicatorsIds() default {};

  /**
   * If true - throws {@link rtl.pgs.monitoring.exception.MethodBreakedException} if the method was blocked.
   *
   * @return the boolean
   */
  boolean throwException() default false;
}
