/*
 * Lombok generates accessors; the upload value sets ConfigResource's served directory.
 */
package ru.rt.configuration.properties;

import lombok.Data;

@Data
public class DataProperties {
    String base;

    String run;

    String ssh;

    String events;

    String upload;

    String plugins;
}
