/*
 * Manages clusters and their service links. saveCluster converts the DTO, rejects a duplicate
 * name, attaches the plugin, sets the CREATED state and both timestamps, and saves. delete and
 * findById raise NotFoundException for unknown ids. saveClusterService builds one CREATED
 * cluster-service row per given service id and saves all of them in a single saveAll call.
 * Timestamps come from DateTimeService rather than straight from the system clock.
 */
package ru.rt.core.service.impl;

import api.enums.StatusComponents;
import api.enums.StatusServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmClusterService;
import ru.rt.exceptions.InvalidDataException;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmPluginsRepository;
import ru.rt.rtcm.api.dto.IdDto;
import ru.rt.rtcm.api.dto.RtcmClusterDto;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmClusterServices;
import ru.rt.rtcm.api.entity.RtcmPlugins;

@Service
public class RtcmClusterServiceImpl implements RtcmClusterService {
    private static final Logger log = LoggerFactory.getLogger(RtcmClusterServiceImpl.class);

    private final RtcmClusterRepository clusterRepository;
    private final RtcmPluginsRepository pluginsRepository;
    private final RtcmClusterServicesRepository clusterServicesRepository;
    private final DateTimeService dateTimeService;
    private final TypeConverterFacade converterFacade;

    @Autowired
    public RtcmClusterServiceImpl(RtcmClusterRepository clusterRepository, RtcmPluginsRepository pluginsRepository, RtcmClusterServicesRepository clusterServicesRepository, DateTimeService dateTimeService, TypeConverterFacade converterFacade) {
        this.clusterRepository = clusterRepository;
        this.pluginsRepository = pluginsRepository;
        this.clusterServicesRepository = clusterServicesRepository;
        this.dateTimeService = dateTimeService;
        this.converterFacade = converterFacade;
    }

    @Override
    public RtcmCluster saveCluster(RtcmClusterDto clusterDto) {
        // Conversion happens before the checks, so a DTO that is later rejected still goes through
        // the converter.
        RtcmCluster cluster = converterFacade.convert(clusterDto, RtcmCluster.class);
        // Loads every cluster and compares names in memory. The comparison is exact and
        // case-sensitive, so "Main" and "main" can both exist.
        List<RtcmCluster> clusterList = clusterRepository.findAll();
        List<RtcmCluster> repeatingName = clusterList.stream()
                .filter(i -> i.getName().equals(clusterDto.getName())).collect(Collectors.toList());
        if (!repeatingName.isEmpty()) {
            throw new InvalidDataException(String.format("Cluster name: [%s] must not repeating", clusterDto.getName()), RtcmCluster.class);
        }
        Optional<RtcmPlugins> plugin = pluginsRepository.findById(clusterDto.getPluginId());
        // The else branch throws from inside the lambda, so a missing plugin stops the save before
        // the state or timestamps are set.
        plugin.ifPresentOrElse(cluster::setPlugins,
                () -> {
                    throw new NotFoundException(String.format("No found Plugins with id: %s for save Cluster", clusterDto.getPluginId()));
                }
        );
        cluster.setState(StatusComponents.CREATED.getValue());
        // now() is called twice, so the created and updated times can differ slightly.
        cluster.setCreated(dateTimeService.now());
        cluster.setUpdated(dateTimeService.now());
        log.debug("In saveCluster() - Successfully saved cluster: {}", clusterDto);
        // Returns the entity that the repository hands back from save, not necessarily the
        // converted object itself.
        return clusterRepository.save(cluster);
    }

    @Override
    public void delete(Long id) {
        // Existence is checked first, so an unknown id raises NotFoundException instead of
        // reaching deleteById.
        if (clusterRepository.existsById(id)) {
            clusterRepository.deleteById(id);
            log.debug("In deleteById() - Successfully deleted cluster with id: {}", id);
        } else {
            throw new NotFoundException(String.format("No found Cluster with id: %s", id), RtcmCluster.class);
        }
    }

    @Override
    public RtcmCluster findById(Long id) {
        // Example: findById(7) with no cluster 7 throws NotFoundException naming id 7 and
        // RtcmCluster.
        return clusterRepository.findById(id)
                .orElseThrow(() -> new NotFoundException(String.format("No found Cluster with id: %s", id), RtcmCluster.class));
    }

    @Override
    public List<RtcmClusterServices> saveClusterService(Long id, List<IdDto> idDtoList) {
        // Neither the cluster id nor the service ids are checked here, and a service id listed
        // twice produces two rows.
        List<RtcmClusterServices> clusterServicesList = new ArrayList<>();
        // An empty list is rejected with InvalidDataException, and a null list would throw
        // NullPointerException from isEmpty.
        if (!idDtoList.isEmpty()) {
            for (IdDto dto : idDtoList) {
                RtcmClusterServices clusterServices = new RtcmClusterServices();
                    clusterServices.setClusterId(id);
                    clusterServices.setServicesId(dto.getId());
                    clusterServices.setStatus(StatusServices.CREATED);
                    // Example: ids [3, 5] for cluster 2 give two rows, (2, 3) and (2, 5), both
                    // with status CREATED.
                    clusterServices.setUpdated(dateTimeService.now());
                    clusterServices.setCreated(dateTimeService.now());
                    clusterServicesList.add(clusterServices);
            }
            log.debug("In saveClusterService() - Successfully saved cluster-service with cluster id: [{}]", id);
            return clusterServicesRepository.saveAll(clusterServicesList);
        } else {
            throw new InvalidDataException("IdDto list must not be empty");
        }
    }
}
