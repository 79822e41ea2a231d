/*
 * Turns UI actions into stored events for a cluster and runs them. registerEvents resolves the
 * action and the cluster and checks the requested hosts against the action's service. When the
 * action is named validate it also marks a host for validation, and it then saves the event with a
 * registration status. runEvents and runValidationHostEvents hand an event to the Task that
 * TaskFactory returns for an action button; before that, runEvents finds the matching cluster
 * service and, for some actions, checks its status. The remaining methods look events up by
 * cluster or reset one for a restart.
 */
package ru.rt.core.service.impl;

import api.enums.StatusEvents;
import api.enums.StatusHost;
import api.enums.StatusServices;
import api.enums.actions.CMFrontActionsBtn;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.rt.core.component.RtcmCheckerServiceInHAModeComponent;
import ru.rt.core.component.actionui.Task;
import ru.rt.core.component.actionui.TaskFactory;
import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmEventsService;
import ru.rt.exceptions.InvalidActionException;
import ru.rt.exceptions.InvalidDataException;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmActionUIRepository;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmEventsRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.rtcm.api.dto.RtcmRequestEventsDto;
import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmClusterServices;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmHost;

/**
 * @see RtcmEventsServiceImpl
 * <p>Implementation of {@link RtcmEventsService}
 */
@Service
public class RtcmEventsServiceImpl implements RtcmEventsService {
    private static final Logger log = LoggerFactory.getLogger(RtcmEventsServiceImpl.class);

    private final TaskFactory taskFactory;
    private final RtcmEventsRepository eventsRepository;
    private final RtcmClusterServicesRepository clusterServicesRepository;
    private final RtcmActionUIRepository actionRepository;
    private final RtcmClusterRepository clusterRepository;
    private final DateTimeService dateTimeService;
    private final RtcmHostRepository hostRepository;
    /**
     * Decides whether the hosts listed in a request suit the action's service; registerEvents uses
     * it.
     */
    private final RtcmCheckerServiceInHAModeComponent checkerComponent;

    /**
     * @see RtcmEventsServiceImpl
     * <p>Constructor Implementation of {@link RtcmEventsService}
     */
    @Autowired
    public RtcmEventsServiceImpl(TaskFactory taskFactory,
                                 RtcmEventsRepository eventsRepository,
                                 RtcmClusterServicesRepository clusterServicesRepository,
                                 RtcmActionUIRepository actionRepository,
                                 RtcmClusterRepository clusterRepository,
                                 DateTimeService dateTimeService,
                                 RtcmHostRepository hostRepository,
                                 RtcmCheckerServiceInHAModeComponent checkerComponent) {
        this.taskFactory = taskFactory;
        this.eventsRepository = eventsRepository;
        this.clusterServicesRepository = clusterServicesRepository;
        this.actionRepository = actionRepository;
        this.clusterRepository = clusterRepository;
        this.dateTimeService = dateTimeService;
        this.hostRepository = hostRepository;
        this.checkerComponent = checkerComponent;
    }

    /**
     * The cluster service is found from the event's cluster id and the service of its action. A
     * missing pair throws NotFoundException before the action name is read. The switch then picks
     * the task by action name, and each of install, start and stop runs only from the statuses
     * named in its branch, with FAILED accepted by all three.
     */
    @Override
    public void runEvents(RtcmEvents events) {
        log.debug("In runEvents() - trying {} events by action id: [{}]",
                events.getActionUi().getName(), events.getActionUi().getId());

        RtcmClusterServices clusterService = clusterServicesRepository
                .findByClusterIdAndServicesId(events.getCluster().getId(), events.getActionUi().getServices().getId())
                .orElseThrow(() -> new NotFoundException(String.format("No cluster service found with cluster " +
                        "id: %s and service id: %s", events.getCluster().getId(), events.getActionUi().getServices().getId())));

        // Names are matched exactly and case-sensitively; any other name, such as Install, throws
        // InvalidDataException.
        switch (events.getActionUi().getName()) {
            case "install" -> {
                // For example, a service in status SUCCESS cannot be installed again, but one in
                // FAILED can be retried.
                if (clusterService.getStatus() != StatusServices.CREATED &&
                        clusterService.getStatus() != StatusServices.FAILED) {
                    throw new InvalidActionException("Can't install event while last one isn't created");
                }
                Task install = taskFactory.findTask(CMFrontActionsBtn.INSTALL);
                install.doWork(events);
            }
            case "start" -> {
                if (clusterService.getStatus() != StatusServices.STOP &&
                        clusterService.getStatus() != StatusServices.FAILED) {
                    throw new InvalidActionException("Can't start event while last one isn't stopped");
                }
                Task start = taskFactory.findTask(CMFrontActionsBtn.START);
                start.doWork(events);
            }
            case "stop" -> {
                if (clusterService.getStatus() != StatusServices.SUCCESS &&
                        clusterService.getStatus() != StatusServices.FAILED) {
                    throw new InvalidActionException("Can't stop event while last one isn't started");
                }
                Task stop = taskFactory.findTask(CMFrontActionsBtn.STOP);
                stop.doWork(events);
            }
            // restart and configure run from any service status.
            case "restart" -> {
                Task restart = taskFactory.findTask(CMFrontActionsBtn.RESTART);
                restart.doWork(events);
            }
            case "configure" -> {
                Task configure = taskFactory.findTask(CMFrontActionsBtn.CONFIGURE);
                configure.doWork(events);
            }
            default -> throw new InvalidDataException("Wrong action");
        }
    }

    /**
     * Runs the validate task directly, with no cluster service lookup and no status check.
     */
    @Override
    public void runValidationHostEvents(RtcmEvents events) {

        Task validate = taskFactory.findTask(CMFrontActionsBtn.VALIDATE);
        validate.doWork(events);
    }

    /**
     * Nothing is written until every check passes. A validation request then updates and flushes
     * its host row before the event itself is saved.
     */
    @Override
    public RtcmEvents registerEvents(RtcmRequestEventsDto eventsDto, Long clusterId) {
        log.debug("In processingEvents() - trying install events by action id:[{}] and cluster id:[{}]",
                eventsDto.getActionId(), clusterId);
        RtcmEvents events = new RtcmEvents();

        Optional<RtcmActionUI> action = actionRepository.findById(eventsDto.getActionId());
        action.ifPresentOrElse(events::setActionUi, () -> {
            throw new NotFoundException(String.format("No Action found with id:%s", eventsDto.getActionId()), RtcmActionUI.class);
        });

        // action.get() cannot fail here, because the else branch above throws out of the method.
        // The host count check runs before the cluster is looked up, so an invalid host list is
        // reported even for an unknown cluster. A host action such as validate has no service
        // and no host rules.
        boolean checkHost = action.get().getServices() == null || checkerComponent.checkQuantityHost(
                action.get().getServices().getId(), eventsDto.getHostServicesDtoList());
        if (!checkHost) {
            throw new InvalidDataException("Check quantity and comparable host");
        }

        // As with the action, the else branch throws out of ifPresentOrElse, so the cluster is set
        // whenever execution continues.
        Optional<RtcmCluster> cluster = clusterRepository.findById(clusterId);
        cluster.ifPresentOrElse(events::setCluster, () -> {
            throw new NotFoundException(String.format("No Cluster found with id:%s", clusterId), RtcmCluster.class);
        });

        // The action name decides the status. For validate, the host named by hostId is set to
        // PREPARED_TO_VALIDATION and the event gets REGISTERED_HOST once that host is found; any
        // other name gives REGISTERED.
        if (action.get().getName().equals("validate")) {

            Optional<RtcmHost> hostToValidate = hostRepository.findById(eventsDto.getHostId());

            if (hostToValidate.isPresent()) {
                hostToValidate.get().setStatus(StatusHost.PREPARED_TO_VALIDATION);
                hostToValidate.get().setUpdated(dateTimeService.now());
                hostRepository.saveAndFlush(hostToValidate.get());
                events.setStatus(StatusEvents.REGISTERED_HOST);
            }
        } else {
            events.setStatus(StatusEvents.REGISTERED);
        }
        events.setAvailability(eventsDto.isAvailability());
        events.setCreated(dateTimeService.now());
        events.setUpdated(dateTimeService.now());

        return eventsRepository.save(events);
    }

    /**
     * The event must belong to the given cluster; an id that exists under another cluster is
     * reported as not found.
     */
    @Override
    public RtcmEvents findEvents(Long clusterId, Long eventsId) {
        return eventsRepository.findByClusterIdAndId(clusterId, eventsId).orElseThrow(() ->
                new NotFoundException(String.format("No Events found with id:%s", eventsId), RtcmEvents.class));
    }

    /**
     * Reuses the existing event instead of creating a new one: the status becomes RESTART and the
     * created time is reset to now.
     */
    @Override
    public RtcmEvents restartEvents(Long clusterId, Long eventsId) {
        RtcmEvents events = findEvents(clusterId, eventsId);
        events.setStatus(StatusEvents.RESTART);
        events.setCreated(dateTimeService.now());
        return eventsRepository.save(events);
    }

    /**
     * Returns the repository's list as it is; this method makes no check that the cluster exists.
     */
    @Override
    public List<RtcmEvents> findByClusterId(Long clusterId) {
        return eventsRepository.findByClusterId(clusterId);
    }
}
