/*
 * Converts a value to a requested target type, with a list form that converts each element through
 * the single-value method.
 */
package ru.rt.core.converter;

import java.util.List;
import java.util.stream.Collectors;

import ru.rt.core.converter.exception.TypeConversionException;

public interface TypeConverterFacade {
    <S,T> T convert(S source, Class<T> target);

    /**
     * Checks both arguments first, then maps the elements in order into a new list; an empty
     * source gives an empty list.
     */
    default <S,T> List<T> convertList(List<S> sourceList, Class<T> target) {
        assertNotNull(sourceList, target);

        return sourceList.stream().map(s -> convert(s, target)).collect(Collectors.toList());
    }

    private void assertNotNull(List<?> list, Class<?> target) {
        if (list == null) {
            throw new TypeConversionException("Fail to convert list of value: source list can not be null");
        }

        if (target == null) {
            throw new TypeConversionException("Fail to convert list of value: target class can not be null");
        }
    }
}
