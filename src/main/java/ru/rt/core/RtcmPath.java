/*
 * Declares creation of the per-event working folder and the SSH folder.
 */
package ru.rt.core;

import java.io.IOException;
import java.nio.file.Path;

public interface RtcmPath {

    Path createFolderEvents(Long eventsId);

    Path createFolderSsh() throws IOException;
}
