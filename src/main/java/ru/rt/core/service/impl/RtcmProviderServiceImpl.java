/*
 * Links a provider to a cluster. saveProvider fetches the cluster through the cluster service and
 * the provider through its repository, sets the provider on the cluster, and saves the cluster.
 * The provider entity itself is never saved here, so the link is written only through the cluster
 * record.
 */
package ru.rt.core.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.service.RtcmClusterService;
import ru.rt.core.service.RtcmProviderService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmProviderRepository;
import ru.rt.rtcm.api.dto.IdDto;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmProvider;

/**
 * Attaches an existing provider to an existing cluster.
 */
@Service
public class RtcmProviderServiceImpl implements RtcmProviderService {
    private static final Logger log = LoggerFactory.getLogger(RtcmProviderServiceImpl.class);
    /**
     * Used only to read the cluster; the write goes through clusterRepository.
     */
    private final RtcmClusterService clusterService;
    private final RtcmClusterRepository clusterRepository;
    private final RtcmProviderRepository providerRepository;

    public RtcmProviderServiceImpl(RtcmClusterService clusterService,
                                   RtcmClusterRepository clusterRepository,
                                   RtcmProviderRepository providerRepository) {
        this.clusterService = clusterService;
        this.clusterRepository = clusterRepository;
        this.providerRepository = providerRepository;
    }

    @Override
    public void saveProvider(Long clusterId, IdDto idDto) {
        // The cluster is resolved first, so an unknown cluster id fails before the provider
        // lookup. Nothing is saved unless both lookups succeed.
        RtcmCluster cluster = clusterService.findById(clusterId);
        // An empty Optional becomes NotFoundException naming the requested provider id.
        RtcmProvider provider = providerRepository.findById(idDto.getId())
                .orElseThrow(() -> new NotFoundException(String.format("No found Provider with id: %s",idDto.getId()),RtcmProvider.class));
        // A provider already set on this cluster is replaced, not kept alongside the new one.
        cluster.setProvider(provider);
        clusterRepository.save(cluster);
        // The provider object is logged through its toString.
        log.debug("In saveProvider() - Successfully save provider: [{}] with cluster id: [{}]", provider, clusterId);
    }
}
