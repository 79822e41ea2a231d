package ru.rt.core.converter;

/**
 * Converts one source type to one target type; TypeConverterFacade picks the bean by both classes.
 */
public interface TypeConverter<S, T> {

    Class<S> getSourceClass();

    Class<T> getTargetClass();

    T convert(S source);
}
