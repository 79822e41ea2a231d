/*
 * Saves an uploaded file into the folder set as rtcm.data.upload. It returns the new file name
 * rather than the client's.
 */
package ru.rt.core.service.impl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

import ru.rt.configuration.properties.ApplicationProperties;
import ru.rt.core.service.RtcmFileStorageService;
import ru.rt.exceptions.InvalidDataException;

/**
 * Stores uploads in rtcm.data.upload under a fresh name that keeps the original extension.
 */
@Service
public class RtcmFileStorageServiceImpl implements RtcmFileStorageService {
    private static final Logger log = LoggerFactory.getLogger(RtcmFileStorageServiceImpl.class);
    private final ApplicationProperties properties;

    public RtcmFileStorageServiceImpl(ApplicationProperties properties) {
        this.properties = properties;
    }

    @Override
    public String storeFile(MultipartFile file) {
        // Keeps the extension of the client's file name. For example, "report.tar.gz" gives "gz".
        // A name with no dot gives null, and the file is then saved without an extension.
        String extension = StringUtils.getFilenameExtension(file.getOriginalFilename());
        // A random UUID name keeps two uploads of the same file from overwriting each other. Only
        // the extension of the client's name reaches the path.
        String fileName = extension == null ? UUID.randomUUID().toString() : String.format("%s.%s", UUID.randomUUID(), extension);
        try {
            // createDirectories makes the folder and any missing parents and does nothing if they
            // exist, so the first upload needs no setup.
            Path folder = Files.createDirectories(Paths.get(properties.getData().getUpload()));
            Files.copy(file.getInputStream(), folder.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Any I/O failure becomes a 400 InvalidDataException that names the file and the
            // cause.
            throw new InvalidDataException(String.format("Could not store file %s: %s", file.getOriginalFilename(), e.getMessage()));
        }
        log.debug("In storeFile() - Successfully stored file: [{}]", fileName);
        return fileName;
    }
}
