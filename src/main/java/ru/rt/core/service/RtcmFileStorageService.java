/*
 * Stores an uploaded multipart file and returns a String for it.
 */
package ru.rt.core.service;

import org.springframework.web.multipart.MultipartFile;

public interface RtcmFileStorageService {
    String storeFile(MultipartFile file);
}
