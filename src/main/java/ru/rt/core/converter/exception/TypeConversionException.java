/*
 * An unchecked conversion error whose message is a String.format pattern filled from args.
 */
package ru.rt.core.converter.exception;

public class TypeConversionException extends RuntimeException{

    public TypeConversionException(String message, Object... args) {
        super(String.format(message, args));
    }
}
