/*
 * Turns configured data paths into folders on disk and returns their paths. Both methods read
 * their root from the application properties each time they are called, so nothing is cached
 * between calls.
 */
package ru.rt.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.rt.configuration.properties.ApplicationProperties;

@Component
public class RtcmPathImpl implements RtcmPath {

    private final ApplicationProperties properties;

    @Autowired
    public RtcmPathImpl(ApplicationProperties properties) {
        this.properties = properties;
    }

    @Override
    public Path createFolderEvents(Long eventsId) {
        String[] path = {
                properties.getData().getEvents(),
                eventsId.toString()
        };
        String file = String.join("/", path);
        File fileInstall = new File(file);
        try {
            return Files.createDirectories(Paths.get(fileInstall.getPath()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Path createFolderSsh() throws IOException {
        String[] path = {
                properties.getData().getSsh()
        };
        String file = String.join("/", path);
        File fileInstall = new File(file);
        try {
            if (fileInstall.exists()) {
                return Paths.get(fileInstall.getPath());
            }
        } catch (Exception e) {
            return Files.createDirectory(Paths.get(fileInstall.getPath()));
        }
        return Files.createDirectory(Paths.get(fileInstall.getPath()));
    }
}
