/*
 * Binds the rtcm.* settings to a bean.
 */
package ru.rt.configuration.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Settings under the rtcm prefix of application.yml.
 */
@Data
@Configuration
@ConfigurationProperties(prefix = "rtcm")
public class ApplicationProperties {

    /**
     * Starts non-null, so getData() works even when rtcm.data is missing from the configuration.
     */
    private DataProperties data = new DataProperties();
}
