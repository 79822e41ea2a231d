/*
 * Declares the Ansible steps a task drives. It calls buildInventory once per event, then create
 * followed by run for each runner, checking getExitCode against RUN_OK after every run.
 */
package ru.rt.core.component;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.List;

import ru.rt.ansible.playbook.ExitCode;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmTaskRunner;

/**
 * Component for running Ansible Playbooks.
 */
public interface RtcmAnsibleClientComponent {

    /**
     * Returns the output lines that the caller stores as the event's log.
     */
    List<String> run() throws Exception;

    void create(RtcmEvents events, RtcmTaskRunner runner, Path path, File file, String name) throws Exception;

    ExitCode getExitCode();

    File buildInventory(RtcmEvents events, Path path);

    RandomAccessFile getPipen() throws FileNotFoundException;

    void forwardPipe(RandomAccessFile pipen) throws IOException;
}
