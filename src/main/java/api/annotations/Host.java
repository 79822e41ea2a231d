/*
 * Defines a field-level Bean Validation constraint that is kept at runtime and listed in generated
 * docs, with the actual check delegated to HostConstrainValidator.
 */
package api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {HostConstrainValidator.class})
@Documented
public @interface Host {
  // Default error message, in Russian, reported when the annotated field fails validation.
  String message() default "Неверное имя хоста";

  // An empty groups array places the constraint in the Default validation group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
