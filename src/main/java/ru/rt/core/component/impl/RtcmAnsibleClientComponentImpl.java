/*
 * Prepares and runs one ansible-playbook process and relays its output. buildInventory writes the
 * inventory file. create writes an extra-vars file and builds an AnsiblePlaybook that writes into
 * the events pipe. run launches the process, waits for it, appends its output to the event's
 * stdout.txt and records the exit code. forwardPipe passes pipe lines to the websocket sender.
 * ansibleClient, eventId and exitCode are shared instance fields, so create must come before run,
 * and one instance serves one job at a time.
 */
package ru.rt.core.component.impl;

import api.Views;
import api.enums.ws.MessageType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.rt.ansible.playbook.AnsiblePlaybook;
import ru.rt.ansible.playbook.ExitCode;
import ru.rt.configuration.properties.ApplicationProperties;
import ru.rt.core.component.RtcmAnsibleClientComponent;
import ru.rt.core.util.CustomFileWriter;
import ru.rt.core.util.ExtraVarsNew;
import ru.rt.exceptions.NotFoundException;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmTaskRunner;

@Component
public class RtcmAnsibleClientComponentImpl implements RtcmAnsibleClientComponent {
    private static final Logger log = LoggerFactory.getLogger(RtcmAnsibleClientComponentImpl.class);
    private AnsiblePlaybook ansibleClient;
    /**
     * Null until a run finishes; it holds the last run's code.
     */
    private ExitCode exitCode;
    /**
     * Set by create; run uses it to find the event's stdout.txt and throws if it is still null.
     */
    private Long eventId = null;
    private Integer steps = 1;
    private final ApplicationProperties properties;
    private final ObjectProvider<RtcmGenerateHostComponentImpl> generateHostComponentProvider;
    /**
     * Obtained once from the websocket sender for ANSIBLE messages in the Pipe view.
     */
    private final Consumer<String> pipeSender;

    private static final String SUCCESS = "0";


    @Autowired
    public RtcmAnsibleClientComponentImpl(
            ApplicationProperties properties,
            ObjectProvider<RtcmGenerateHostComponentImpl> generateHostComponentProvider,
            RtcmWsSenderComponentImpl rtcmSender
    ) {
        this.generateHostComponentProvider = generateHostComponentProvider;
        this.properties = properties;
        this.pipeSender = rtcmSender.getSender(MessageType.ANSIBLE, Views.Pipe.class);
    }

    @Override
    public ExitCode getExitCode() {
        return exitCode;
    }

    @Override
    public void create(RtcmEvents events, RtcmTaskRunner job, Path folderEvents, File file, String hostName) throws Exception {
        eventId = events.getId();
        // The host is passed only for loop jobs; other jobs get null.
        ExtraVarsNew newExtraVars = new ExtraVarsNew.Builder()
                .withId(events.getId())
                .withClusterId(events.getCluster().getId())
                .withHostGroup(job.getHostGroup())
                .withAction(job.getAction().getActionName())
                .withHost(job.isLoop() ? hostName : null)
                .build();

        File fileExtraVars;

        try {
            // The extra-vars name is the job order and service name, for example job order 3 and
            // service hdfs give 3_hdfs.
            fileExtraVars = newExtraVars.generateExtraVars(folderEvents, String.format("%s_%s", job.getJobOrder(), job.getServices().getName()));
            log.info("File extra vars generated: [{}]", fileExtraVars);
        } catch (IOException ioException) {
            // Any IOException from writing the extra-vars file is reported as NotFoundException.
            throw new NotFoundException("ExtraVarsNew file not found");
        }

        Map<String, String> environment = new HashMap<>();
        // Points ansible at ansible.cfg in the configured run directory.
        environment.put("ANSIBLE_CONFIG", String.format("%s/ansible.cfg", properties.getData().getRun()));

        // The "@" prefix makes ansible-playbook read the extra vars from the file, and getPipen
        // opens a new pipe handle for this client.
        ansibleClient = new AnsiblePlaybook.Builder()
                .setAllEnvironment(environment)
                .playbook(events.getActionUi().getPlaybook())
                .inventory(String.valueOf(file))
                .extraVars("@" + fileExtraVars)
                .piped(getPipen())
                .build();
    }

    @Override
    public RandomAccessFile getPipen() throws FileNotFoundException {
        // Each call opens a new read-write handle on the file named pipe in the events directory.
        return new RandomAccessFile(properties.getData().getEvents() + "/pipe", "rw");
    }

    @Override
    public List<String> run() throws Exception {
        List<String> data;
        try {
            log.info(String.format("Starting ansible %s", ansibleClient.toString()));
            Future<List<String>> future = ansibleClient.launchProcess();

            StringBuilder jsonBuilder = new StringBuilder();
            // Blocks until the process future completes with its output lines.
            data = future.get();
            data.forEach(p -> {
                jsonBuilder.append(p).append("\n");
            });
            File file = new File(properties.getData().getEvents() + File.separator + Objects.requireNonNull(eventId) + "/stdout.txt");
            // Append mode keeps earlier steps, and each run is wrapped in begin and end markers,
            // for example event 42 appends to <events>/42/stdout.txt.
            CustomFileWriter.writingInFile("begin step\n" + jsonBuilder + "end step \n\n",
                    file,
                    true);
            log.info("Ansible ended with [{}, {}]", ansibleClient.getExitValue(), ansibleClient.getExitCode());
            exitCode = ansibleClient.getExitCode();
        } catch (Exception e) {
            throw new RuntimeException(String.format("An error occurred while starting ansible [%s]", ansibleClient.toString()), e);
        } finally {
            // The client is closed even on failure, so create must build a new one before the next
            // run.
            ansibleClient.close();
        }
        return data;
    }

    @Override
    @NotNull
    public File buildInventory(RtcmEvents events, Path path) {
        // Готовим инвентори файл; every inventory gets a generator of its own
        RtcmGenerateHostComponentImpl generateHostComponent = generateHostComponentProvider.getObject();
        // The cluster id and HA flag must be set before generate builds the file.
        generateHostComponent.setClusterId(events.getCluster().getId());
        generateHostComponent.setHA(events.isAvailability());
        File file = generateHostComponent.generate(path);
        if (!file.exists()) {
            throw new NotFoundException("Inventory file not found");
        }
        return file;
    }

    /**
     * Runs mkfifo and returns an open handle only when the process exit value reads as "0";
     * otherwise it returns null.
     */
    private RandomAccessFile createPipe(String pathFile) throws IOException {
        String[] cmd = {"mkfifo", pathFile};
        Process process = Runtime.getRuntime().exec(cmd);
        if (SUCCESS.equalsIgnoreCase(String.valueOf(process.exitValue()))) {
            return new RandomAccessFile(pathFile, "rw");
        }

        return null;
    }

    @Override
    public void forwardPipe(RandomAccessFile pipen) throws IOException {
        // Forwards each line to the websocket sender until end of input, and closes the handle it
        // was given. readLine gives one char per byte, so the line is decoded again as UTF-8.
        try (RandomAccessFile file = pipen) {
            String line;
            // readLine returns null at end of input, which ends the loop.
            while ((line = pipen.readLine()) != null) {
                pipeSender.accept(new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

    }
}
