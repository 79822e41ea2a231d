/*
 * Defines a field annotation, readable at runtime, that carries a method name and a target class.
 */
package api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Назначение: Применение к полям status классов.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface SetStatus {
  // Falls back to SetStatus when no method name is given.
  String methodName() default "SetStatus";
  // Has no default, so every use must supply a class.
  Class<?> clazz();
}
