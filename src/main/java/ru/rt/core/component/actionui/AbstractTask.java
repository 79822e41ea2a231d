/*
 * Carries out one UI action event from start to finish. The event is first set to RUNNING and
 * pushed over the websocket. A "validate" action then works on a prepared host, while any other
 * action runs the service's task runners through the Ansible client. The result sets the event to
 * SUCCESS or FAILED, and the host or cluster service is updated and saved to match. The init
 * method must bind repositories before doWork, and subclasses supply the status a service gets on
 * success.
 */
package ru.rt.core.component.actionui;

import api.Views;
import api.enums.StatusEvents;
import api.enums.StatusHost;
import api.enums.StatusServices;
import api.enums.ws.MessageType;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

import ru.rt.ansible.playbook.ExitCode;
import ru.rt.core.RtcmPath;
import ru.rt.core.component.RtcmAnsibleClientComponent;
import ru.rt.core.component.RtcmStatusComponent;
import ru.rt.core.component.impl.RtcmWsSenderComponentImpl;
import ru.rt.core.service.DateTimeService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmEventsRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.repository.RtcmStorageLogsRepository;
import ru.rt.repository.RtcmTaskRunnerRepository;
import ru.rt.rtcm.api.entity.RtcmClusterServices;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;
import ru.rt.rtcm.api.entity.RtcmStorageLogs;
import ru.rt.rtcm.api.entity.RtcmTaskRunner;

@Component
@Slf4j
public abstract class AbstractTask implements Task {

    private final RtcmClusterServicesRepository clusterServicesRepository;
    private final RtcmEventsRepository eventsRepository;
    private final RtcmPath rtcmPath;
    private final RtcmStorageLogsRepository storageLogsRepository;
    private final RtcmStatusComponent<RtcmEvents, StatusEvents> eventsStatus;
    private final RtcmStatusComponent<RtcmClusterServices, StatusServices> servicesRtcmStatusComponent;
    private final RtcmStatusComponent<RtcmHost, StatusHost> hostRtcmStatusComponent;
    private final Consumer<RtcmEvents> sender;
    private final DateTimeService dateTimeService;
    private final RtcmAnsibleClientComponent rtcmAnsibleClientComponent;
    private final RtcmTaskRunnerRepository taskRunnerRepository;
    private final RtcmHostRepository hostRepository;
    private final RtcmHostServicesRepository hostServicesRepository;

    private static final String INSTALL = "install";
    private static final String STOP = "stop";
    private static final String VALIDATE = "validate";

    /**
     * Picks the host that a validate action works on.
     */
    private final Predicate<RtcmHost> isPreparedHost = i -> i.getStatus() == StatusHost.PREPARED_TO_VALIDATION;

    protected AbstractTask(
            final RtcmClusterServicesRepository clusterServicesRepository,
            final RtcmEventsRepository eventsRepository,
            final RtcmPath rtcmPath,
            final RtcmStorageLogsRepository storageLogsRepository,
            final RtcmStatusComponent<RtcmEvents, StatusEvents> eventsStatus,
            final RtcmStatusComponent<RtcmClusterServices, StatusServices> servicesStatus,
            final RtcmStatusComponent<RtcmHost, StatusHost> hostRtcmStatusComponent,
            final RtcmWsSenderComponentImpl rtcmSender,
            final DateTimeService dateTimeService, RtcmAnsibleClientComponent rtcmAnsibleClientComponent,
            RtcmTaskRunnerRepository taskRunnerRepository,
            RtcmHostRepository hostRepository, RtcmHostServicesRepository hostServicesRepository) {
        this.clusterServicesRepository = clusterServicesRepository;
        this.eventsRepository = eventsRepository;
        this.rtcmPath = rtcmPath;
        this.storageLogsRepository = storageLogsRepository;
        this.eventsStatus = eventsStatus;
        this.servicesRtcmStatusComponent = servicesStatus;
        this.hostRtcmStatusComponent = hostRtcmStatusComponent;
        // Built once, so every push from this task is an ACTION message written with the Events
        // view.
        this.sender = rtcmSender.getSender(MessageType.ACTION, Views.Events.class);
        this.dateTimeService = dateTimeService;
        this.rtcmAnsibleClientComponent = rtcmAnsibleClientComponent;
        this.taskRunnerRepository = taskRunnerRepository;
        this.hostRepository = hostRepository;
        this.hostServicesRepository = hostServicesRepository;
    }

    /**
     * Binds each status component to its entity's repository. doStatus needs this binding, so
     * doWork must not run before init.
     */
    @PostConstruct
    public void init() {
        servicesRtcmStatusComponent.repository(clusterServicesRepository);
        hostRtcmStatusComponent.repository(hostRepository);
        eventsStatus.repository(eventsRepository);
    }

    @Override
    public void doWork(RtcmEvents events) {
        events = eventsStatus.doStatus(events, StatusEvents.RUNNING);
        sender.accept(events);
        if (events.getActionUi().getName().equals("validate")) {
            final RtcmHost host = getRtcmHost(events);
            hostRtcmStatusComponent.doStatus(host, StatusHost.RUNNING);
            setStatusHost(events, host);
        } else {
            final RtcmClusterServices clusterService = getRtcmClusterServices(events);
            servicesRtcmStatusComponent.doStatus(clusterService, StatusServices.RUNNING);
            setStatusClusterServices(events, clusterService);
        }
    }

    private void setStatusHost(RtcmEvents events, RtcmHost host) {
        boolean validate = validateHost(events, host);
        // setStatus writes the outcome to the event and returns the same flag, so the event and
        // the host end in matching states.
        boolean status = setStatus(events, validate);
        if (status) {
            hostRtcmStatusComponent.doStatus(host, StatusHost.VALIDATED);
        } else {
            hostRtcmStatusComponent.doStatus(host, StatusHost.FAILED);
        }
        host.setUpdated(this.dateTimeService.now());
        this.hostRepository.saveAndFlush(host);
    }

    /**
     * Success uses the subclass status, and only an "install" action marks the service installed.
     * The updated time and the flush happen on both paths.
     */
    private void setStatusClusterServices(RtcmEvents events, RtcmClusterServices clusterService) {
        boolean work = work(events);
        boolean status = setStatus(events, work);
        if (status) {
            servicesRtcmStatusComponent.doStatus(clusterService, statusServices());
            if (events.getActionUi().getName().equals("install")) {
                clusterService.setInstalled(true);
            }
        } else {
            servicesRtcmStatusComponent.doStatus(clusterService, StatusServices.FAILED);
        }
        clusterService.setUpdated(this.dateTimeService.now());
        this.clusterServicesRepository.saveAndFlush(clusterService);
    }

    private boolean validateHost(RtcmEvents events, RtcmHost host) {
        return true;
    }

    /**
     * Returns false on the first failure and true only when every runner has been created and run
     * with RUN_OK.
     */
    private boolean work(RtcmEvents events) {
        List<String> logs = null;
        List<RtcmHost> hostListForHALooping = null;
        List<Integer> paces = new ArrayList<>();
        // One folder and one inventory file serve all runners of this event.
        final Path path = this.generatePath(events.getId());
        File file = this.rtcmAnsibleClientComponent.buildInventory(events, path);
        final List<RtcmTaskRunner> runners = this.taskRunnerRepository.findByServicesIdAndActionUIIdAndWithHA(
                events.getActionUi().getServices().getId(),
                events.getActionUi().getId(),
                events.isAvailability());

        // Only HA events build the host list. Without it, any loop or group runner dereferences a
        // null list, and the catch turns that into false.
        if (events.isAvailability()) {
            List<RtcmTaskRunner> listRepeatInstalling = runners.stream()
                    .filter(RtcmTaskRunner::isLoop)
                    .collect(Collectors.toList());
            // With no loop runner the method returns false before any run or log save.
            try {
                hostListForHALooping = getHostListForHALooping(events, listRepeatInstalling);
            } catch (NotFoundException e) {
                return false;
            }
            // Stop walks hosts in reverse order.
            if (events.getActionUi().getName().equals("stop")) {
                Collections.reverse(hostListForHALooping);
            }
        }
        // Install starts group blocks at the second host, so with hosts [h0,h1,h2] groups run for
        // h1 and h2. Other actions run groups for all three.
        int hostIndex = events.getActionUi().getName().equals("install") ? 1 : 0;

        int continueIndex = 0;
        int i = 0;
        while (i < runners.size()) {
            try {
                // The index is always 0, so an install gets "group[0]" and other actions get the
                // first host's name. An empty host list throws here.
                if (runners.get(i).isLoop() && !runners.get(i).isGroup()) {
                    assert hostListForHALooping != null;
                    Optional<RtcmHost> firstHost = hostListForHALooping.stream().findFirst();
                    OptionalInt index = OptionalInt.of(IntStream.range(0, hostListForHALooping.size()).findFirst().orElse(0));
                    String name = setHostName(runners.get(i), index.getAsInt(), getHostName(firstHost));
                    this.rtcmAnsibleClientComponent.create(events, runners.get(i), path, file, name);
                    i++;
                } else if (runners.get(i).isGroup()) {
                    String name = null;
                    int j = hostIndex;
                    if (j < Objects.requireNonNull(hostListForHALooping).size()) {
                        name = setHostName(runners.get(i), j, hostListForHALooping.get(j).getName());
                    }
                    this.rtcmAnsibleClientComponent.create(events, runners.get(i), path, file, name);
                    paces.add(i);
                    // At the end of a group run it, then repeat the group for the next host
                    // or move past it once every host has been handled
                    if (isGroupOrOutOfIndex(runners, i)) {
                        logs = this.rtcmAnsibleClientComponent.run();
                        if (this.rtcmAnsibleClientComponent.getExitCode() != ExitCode.RUN_OK) {
                            throw new RuntimeException("Global bo bo");
                        }
                        hostIndex++;
                        continueIndex = i + 1;
                        // Past the last host, also when the block started there (install with one
                        // host, or no host), the block is done.
                        if (hostIndex >= Objects.requireNonNull(hostListForHALooping).size()) {
                            paces.clear();
                            i = continueIndex;
                            continueIndex = 0;
                        } else {
                            i = paces.get(0);
                            paces.clear();
                        }
                        continue;
                    }
                    i++;
                } else {
                    this.rtcmAnsibleClientComponent.create(events, runners.get(i), path, file, null);
                    hostIndex = events.getActionUi().getName().equals("install") ? 1 : 0;
                    i++;
                }
                logs = this.rtcmAnsibleClientComponent.run();
                if (this.rtcmAnsibleClientComponent.getExitCode() != ExitCode.RUN_OK) {
                    throw new RuntimeException("Global bo bo");
                }
            } catch (Exception e) {
                log.error(e.getMessage());
                return false;
            } finally {
                try {
                    saveStorage(logs, events);
                } catch (Exception ex) {
                    log.error("Error to save logs! Logs is empty! " + ex.getMessage());
                }
            }
        }
        return true;
    }

    @NotNull
    private String getHostName(Optional<RtcmHost> firstHost) {
        return Objects.requireNonNull(firstHost.map(RtcmHost::getName).orElse(null));
    }

    /**
     * The runner's own action decides the name. With install, group "nodes" and index 2 give
     * "nodes[2]", and otherwise the host's name is used.
     */
    private String setHostName(RtcmTaskRunner runner, int index, String name) {
        String hostName = runner.getHostGroup() + "[" + index + "]";
        return runner.getActionUI().getName().equals("install")? hostName : name;
    }

    /**
     * True when the runner at index ends a group block, either because the next runner is not a
     * group or because there is no next runner.
     */
    private boolean isGroupOrOutOfIndex(List<RtcmTaskRunner> runner, int index) {
        try {
            RtcmTaskRunner check = runner.get(index + 1);
            if (check.isGroup()) return false;
            return true;
        } catch (Exception e){
            return true;
        }
    }

    /**
     * The role comes from the first loop runner. Hosts qualify when a host-service row for this
     * service has that role and the host belongs to the event's cluster. The order is the
     * repository's order.
     */
    private List<RtcmHost> getHostListForHALooping(RtcmEvents events, List<RtcmTaskRunner> listRepeatInstalling) {
        List<RtcmHostServices> listHostServices = this.hostServicesRepository.findByServicesId(events.getActionUi().getServices().getId());
        RtcmTaskRunner runner = listRepeatInstalling.stream().findFirst().orElseThrow(() -> new NotFoundException("Not found runner"));
        return listHostServices.stream()
                .filter(findRole -> findRole.getGroupRoles().getRole().equals(runner.getGroupRoles().getRole()))
                .map(RtcmHostServices::getHost)
                .filter(host -> host.getCluster().getId().equals(events.getCluster().getId()))
                .collect(Collectors.toList());
    }

    /**
     * Status given to the cluster service when every runner succeeds.
     */
    protected abstract StatusServices statusServices();

    protected Path generatePath(Long eventsId) {
        return this.rtcmPath.createFolderEvents(eventsId);
    }

    /**
     * Returns null when the cluster has no row for this service.
     */
    protected RtcmClusterServices getRtcmClusterServices(RtcmEvents events) {
        Optional<RtcmClusterServices> clusterService = this.clusterServicesRepository.findByClusterIdAndServicesId(
                events.getCluster().getId(),
                events.getActionUi().getServices().getId());
        return clusterService.orElse(null);
    }

    /**
     * Takes the first PREPARED_TO_VALIDATION host of the event's cluster, or throws
     * NotFoundException.
     */
    protected RtcmHost getRtcmHost(RtcmEvents events) {
        final List<RtcmHost> hostList = this.hostRepository.findAllByCluster(events.getCluster());
        return hostList.stream().filter(isPreparedHost).findFirst().orElseThrow(() -> {
            throw new NotFoundException("No Host found");
        });
    }

    /**
     * Each line is followed by a newline, so ["a","b"] is stored as "a\nb\n". Null logs throw
     * before anything is saved.
     */
    protected void saveStorage(List<String> logs, RtcmEvents events) {
        RtcmStorageLogs storageLogs = new RtcmStorageLogs();
        StringBuilder logBuilder = new StringBuilder();
        Objects.requireNonNull(logs, "Failed to save logs with Aborted status")
                .forEach(item -> logBuilder.append(item).append("\n"));
        storageLogs.setStorage(logBuilder.toString());
        storageLogs.setEvents(events);
        storageLogs.setCreated(this.dateTimeService.now());
        this.storageLogsRepository.save(storageLogs);
        log.debug("In saveStorage() - logs have been saved successfully for Event: [{}]", events);
    }

    /**
     * Both paths set the status, push the event, stamp the update time and save. The returned
     * value is always the status argument.
     */
    protected boolean setStatus(RtcmEvents events, boolean status) {
        if (status) {
            final RtcmEvents eventUpdate = eventsStatus.doStatus(events, StatusEvents.SUCCESS);
            sender.accept(eventUpdate);
            eventUpdate.setUpdated(this.dateTimeService.now());
            this.eventsRepository.save(eventUpdate);
            log.debug("Events installed, state: [{}]", StatusEvents.SUCCESS);
            return true;
        } else {
            events = eventsStatus.doStatus(events, StatusEvents.FAILED);
            sender.accept(events);
            events.setUpdated(this.dateTimeService.now());
            this.eventsRepository.save(events);
            log.error("Events errors, state: [{}]", StatusEvents.FAILED);
            return false;
        }
    }

}
