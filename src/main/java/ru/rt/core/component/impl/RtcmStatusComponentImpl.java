/*
 * Sets a status on any entity through reflection and saves it with a repository supplied
 * beforehand. The entity's field marked with @SetStatus names a setter and its parameter type,
 * which setStatus looks up and invokes with the given status.
 */
package ru.rt.core.component.impl;

import api.annotations.SetStatus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmStatusComponent;
import ru.rt.exceptions.NotFoundException;

@Component
public class RtcmStatusComponentImpl<T extends Serializable, S> implements RtcmStatusComponent<T, S> {

    /**
     * Null until repository is called, so calling doStatus before that fails at save.
     */
    private JpaRepository<T, Long> repository;
    private final Predicate<Field> isState = i -> i.isAnnotationPresent(SetStatus.class);

    @Override
    public void repository(final JpaRepository<T, Long> repository) {
        this.repository = repository;
    }

    @Override
    public T doStatus(final T entity, S status) {
        Objects.requireNonNull(entity);
        T obj = setStatus(status, entity);
        return repository.save(obj);
    }

    private T setStatus(final S state, final T entity) {
        Method method = null;
        try {
            List<Field> fields =
                    Arrays.stream(entity.getClass().getDeclaredFields()).filter(isState)
                            .collect(Collectors.toList());
            if (fields.isEmpty()) {
                throw new NotFoundException("fields not found");
            }
            // Only fields declared on the entity's own class are seen; with several annotated
            // fields, the method found for the last one is invoked.
            for (Field f : fields) {
                method = entity.getClass().getMethod(f.getAnnotation(SetStatus.class).methodName(),
                                f.getAnnotation(SetStatus.class).clazz());
            }
            Objects.requireNonNull(method).invoke(entity, state);
            return entity;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
