/*
 * Picks, from all TypeConverter beans Spring injects, the first one whose source class accepts the
 * value and whose target class equals the one asked for, and runs it.
 */
package ru.rt.core.converter.impl;

import java.util.List;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.converter.exception.TypeConversionException;

/**
 * Hands each conversion to the TypeConverter bean for the source's class and the target class.
 */
@Component
public class TypeConverterFacadeImpl implements TypeConverterFacade {

    private final List<TypeConverter<?, ?>> converters;

    public TypeConverterFacadeImpl(List<TypeConverter<?, ?>> converters) {
        this.converters = converters;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S, T> T convert(S source, Class<T> target) {
        if (source == null) {
            throw new TypeConversionException("Fail to convert value: source can not be null");
        }
        for (TypeConverter<?, ?> converter : converters) {
            // The source is matched with isInstance, so a converter for a supertype also serves
            // its subclasses, while the target must match exactly. When two converters fit, list
            // order decides.
            if (converter.getSourceClass().isInstance(source) && converter.getTargetClass().equals(target)) {
                return ((TypeConverter<S, T>) converter).convert(source);
            }
        }
        throw new TypeConversionException("No converter from %s to %s", source.getClass().getName(), target.getName());
    }
}
