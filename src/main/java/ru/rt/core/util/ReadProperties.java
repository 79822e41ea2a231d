/*
 * Holds one process-wide Properties object filled from a file whose path comes from the
 * rtcm.properties.location system property. load must run before get returns anything but null or
 * the given default; a second load adds and overwrites keys without clearing earlier ones.
 */
package ru.rt.core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.rt.exceptions.NotFoundException;

public class ReadProperties {

    private static final Logger log = LoggerFactory.getLogger(ReadProperties.class);

    private static final Properties properties = new Properties();

    private static final String PROPERTIES_LOCATION = "rtcm.properties.location";

    private ReadProperties() {
        throw new IllegalStateException("Utility class");
    }


    public static void load() {
        final String propertiesLocation = System.getProperty(PROPERTIES_LOCATION);
        if (propertiesLocation == null) {
            // propertiesLocation is always null here, so the message reads "properties null not
            // found".
            throw new NotFoundException(String.format("properties %s not found", propertiesLocation));
        }
        try (var fis = new FileInputStream(propertiesLocation)) {
            properties.load(fis);
        } catch (final IOException e) {
            log.error(ExceptionUtils.getStackTrace(e));
            // The stack trace is logged and the failure rethrown as NotFoundException carrying
            // only the message.
            throw new NotFoundException(e.getMessage());
        }
    }

    public static Properties properties() {
        return properties;
    }

    public static String get(final String key) {
        return properties.getProperty(key);
    }

    public static String get(final String name, final String defValue) {
        return properties.getProperty(name, defValue);
    }

}
