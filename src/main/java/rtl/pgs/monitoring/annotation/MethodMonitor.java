package rtl.pgs.monitoring.annotation;

import io.micronaut.aop.Around;
import io.micronaut.context.annotation.AliasFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method monitoring annotation.
 *
 * <p>Implemented by {@link rtl.pgs.monitoring.annotation.processor.MethodMonitorAnnotationProcessor}.
 *
 * <ul>
 *   <li>{@link MethodMonitor#meterName} name of duration metric to be put in service
 *   <li>{@link MethodMonitor#valueToWarn} duration value to warn about long duration of method
 *   <li>{@link MethodMonitor#detectException} should warn about exception in method
 * </ul>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Around
@SuppressWarnings("unused")
public @interface MethodMonitor {

  /**
   * The meter-name for monitoring service.
   *
   * @return the meter-name
   */
  @AliasFor(member = "meterName")
  String value() default "";

  /**
   * The meter-name for monitoring service.
   *
   * @return the meter-name
   */
  @AliasFor(member = "value")
  String meterName() default "";

  /**
   * The duration integer to warn method processing.
   *
   * @return the int value
   */
  int valueToWarn() default 0;

  /**
   * The should detect exception in method.
   *
   * @return  the boolean
   */
  boolean detectException() default true;
}
