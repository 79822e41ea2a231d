/*
 * Serves files from the configured upload directory over HTTP by registering a static resource
 * handler, reading the directory from ApplicationProperties' data settings when Spring MVC builds
 * its handler mappings.
 */
package ru.rt.configuration;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import ru.rt.configuration.properties.ApplicationProperties;

@Configuration
public class ConfigResource implements WebMvcConfigurer {
    private final ApplicationProperties properties;

    @Autowired
    public ConfigResource(ApplicationProperties properties) {
        this.properties = properties;
    }

    @Override
    public void addResourceHandlers(@NotNull ResourceHandlerRegistry registry) {
        String uploadPath = properties.getData().getUpload();
        // The trailing slash marks the location as a directory; e.g. upload "/srv/up" maps
        // /upload/a.png to the file /srv/up/a.png.
        registry.addResourceHandler("/upload/**").addResourceLocations(String.format("file:%s/", uploadPath));
    }
}
