/*
 * Reads service records, either one by id or the group tied to a cluster's plugins. Both paths
 * raise NotFoundException when the id they start from has no record.
 */
package ru.rt.core.service.impl;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.service.RtcmServicesService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmServicesRepository;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmServices;

@Service
public class RtcmServicesServiceImpl implements RtcmServicesService {
    private static final Logger log = LoggerFactory.getLogger(RtcmServicesServiceImpl.class);
    private final RtcmServicesRepository servicesRepository;
    private final RtcmClusterRepository clusterRepository;

    public RtcmServicesServiceImpl(RtcmServicesRepository servicesRepository,
                                   RtcmClusterRepository clusterRepository) {
        this.servicesRepository = servicesRepository;
        this.clusterRepository = clusterRepository;
    }

    @Override
    public RtcmServices findById(Long serviceId) {
        // The repository Optional is unwrapped here, and an empty result becomes
        // NotFoundException.
        return servicesRepository.findById(serviceId)
                .orElseThrow(() -> new NotFoundException(String.format("No found Component with id: %s",serviceId),RtcmServices.class));
    }

    @Override
    public List<RtcmServices> findAllServicesByClusterId(Long clusterId) {
        Optional<RtcmCluster> cluster = clusterRepository.findById(clusterId);
        log.debug("In findAllServicesByClusterId() - Successfully found list services with cluster id: [{}]", clusterId);
        // The cluster's plugins id is the key for the services query. For cluster id 5, the result
        // is the services of whatever plugins cluster 5 holds. An unknown cluster id skips the
        // query and raises NotFoundException.
        return cluster.map(rtcmCluster -> servicesRepository.findByPlugins(rtcmCluster.getPlugins().getId()))
                .orElseThrow(() -> new NotFoundException(String.format("No found Cluster with id: %s",clusterId),RtcmServices.class));
    }
}
