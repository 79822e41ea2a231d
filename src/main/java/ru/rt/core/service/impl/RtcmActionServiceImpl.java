/*
 * Picks which UI actions to show. For a service in a cluster, it loads the service and its
 * actions, then reads the status and installed flag of the cluster-service link. From these it
 * returns either only the install action or every action except install. A missing service or a
 * missing link raises NotFoundException. For a host, it returns the actions of a fixed plugin that
 * have no service attached.
 */
package ru.rt.core.service.impl;

import api.enums.StatusServices;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.service.RtcmActionService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmActionUIRepository;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmServicesRepository;
import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmClusterServices;
import ru.rt.rtcm.api.entity.RtcmServices;

@Service
public class RtcmActionServiceImpl implements RtcmActionService {

    private final static Logger log = LoggerFactory.getLogger(RtcmActionServiceImpl.class);
    /**
     * Action name compared exactly, and case-sensitively, in both filters of
     * findAllActionByServiceId.
     */
    private static final String INSTALL = "install";
    private final RtcmActionUIRepository actionRepository;
    private final RtcmServicesRepository servicesRepository;
    private final RtcmClusterServicesRepository clusterServicesRepository;

    public RtcmActionServiceImpl(RtcmActionUIRepository actionRepository, RtcmServicesRepository servicesRepository, RtcmClusterServicesRepository clusterServicesRepository) {
        this.actionRepository = actionRepository;
        this.servicesRepository = servicesRepository;
        this.clusterServicesRepository = clusterServicesRepository;
    }

    @Override
    public List<RtcmActionUI> findAllActionByServiceId(Long clusterId, Long serviceId) {
        Optional<RtcmServices> servicesOptional = servicesRepository.findById(serviceId);
        if (servicesOptional.isEmpty()) {
            throw new NotFoundException(String.format("Not found services with id: %s", serviceId), RtcmServices.class);
        }
        log.debug("In findAllActionByServiceId() - Successfully get list of actions by service_id: [{}]", serviceId);
        List<RtcmActionUI> actionsUI = actionRepository.findByServices(servicesOptional.get());
        Optional<RtcmClusterServices> clusterServices = clusterServicesRepository.findByClusterIdAndServicesId(clusterId, serviceId);
        if (clusterServices.isEmpty()) {
            throw new NotFoundException(String.format("Not found cluster_services with cluster id: %s and service id: %s", clusterId, serviceId), RtcmClusterServices.class);
        }
        // Example: a link whose status is not CREATED and whose installed flag is true yields
        // every action except install. A CREATED link, or one not installed, yields only the
        // install action, or an empty list if the service has no action named install.
        if (clusterServices.get().getStatus() != StatusServices.CREATED && clusterServices.get().isInstalled()) {
            return actionsUI.stream().filter(i -> !i.getName().equals(INSTALL)).collect(Collectors.toList());
        } else {
            return actionsUI.stream().filter(j -> j.getName().equals(INSTALL)).collect(Collectors.toList());
        }
    }

    @Override
    public List<RtcmActionUI> findAllActionByHostId(Long hostId) {
        // The plugin id is fixed at 1 and hostId is not used, so every host gets the same list.
        Long pluginId = 1L;
        return actionRepository.findByPluginIdAndServicesNull(pluginId);
    }
}
