/*
 * Manages the hosts of a cluster and creates them in bulk from an uploaded JSON file. createHost
 * checks the cluster's provider and the uniqueness of the host name, then saves the host and adds
 * it to the cluster. deleteHost refuses hosts still linked to services. uploadFile reads the file
 * as UTF-8 JSON and takes the entries under the default key as shared settings. It creates one
 * host per other key through createHost and saves the matching common host settings for each
 * through the config service.
 */
package ru.rt.core.service.impl;

import api.enums.StatusHost;
import api.enums.config.RefType;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmClusterService;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.core.service.RtcmEventsService;
import ru.rt.core.service.RtcmHostService;
import ru.rt.core.util.WebUtil;
import ru.rt.exceptions.ErrorAnsiblePlaybookException;
import ru.rt.exceptions.InvalidDataException;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmCommonConfigRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.rtcm.api.dto.RtcmRequestEventsDto;
import ru.rt.rtcm.api.dto.config.RtcmRequestConfigUIDto;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmCommonConfig;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;

/**
 * @see RtcmHostServiceImpl
 * <p>Implementation of {@link RtcmHostService}
 */
@Service
public class RtcmHostServiceImpl implements RtcmHostService {

    private static final Logger log = LoggerFactory.getLogger(RtcmHostServiceImpl.class);

    /**
     * Ref id under which uploadFile looks up the common host config entries, together with
     * RefType.HOST; these are the settings that default values can fill.
     */
    private static final Long REF_ID_LOCAL_HOST = 1L;

    private final RtcmClusterService clusterService;
    private final RtcmHostRepository hostRepository;
    private final RtcmClusterRepository clusterRepository;
    private final RtcmHostServicesRepository hostServicesRepository;
    private final RtcmEventsService eventsService;
    private final DateTimeService dateTimeService;
    private final ObjectMapper mapper;
    private final RtcmCommonConfigRepository commonConfigRepository;
    private final RtcmConfigService configService;

    /**
     * @see RtcmHostServiceImpl
     * <p>Constructor Implementation of {@link RtcmHostService}
     */
    public RtcmHostServiceImpl(RtcmClusterService clusterService,
                               RtcmHostRepository hostRepository,
                               RtcmClusterRepository clusterRepository,
                               RtcmHostServicesRepository hostServicesRepository,
                               RtcmEventsService eventsService,
                               DateTimeService dateTimeService,
                               ObjectMapper mapper,
                               RtcmCommonConfigRepository commonConfigRepository,
                               RtcmConfigService configService) {
        this.clusterService = clusterService;
        this.hostRepository = hostRepository;
        this.clusterRepository = clusterRepository;
        this.hostServicesRepository = hostServicesRepository;
        this.eventsService = eventsService;
        this.dateTimeService = dateTimeService;
        this.mapper = mapper;
        this.configService = configService;
        this.commonConfigRepository = commonConfigRepository;
    }

    /**
     * Checks run in this order: the cluster is resolved, a missing provider throws
     * NotFoundException, and a host of the same name already in this cluster throws
     * InvalidDataException. The new status follows any host with that name returned by findByName,
     * which takes no cluster: VALIDATED is inherited, and anything else or no match gives CREATED.
     */
    @Override
    public RtcmHost createHost(Long clusterId, String name) {
        RtcmCluster currentCluster = clusterService.findById(clusterId);

        Optional<RtcmHost> rtcmHost = hostRepository.findByNameAndCluster(name, currentCluster);

        if (currentCluster.getProvider() == null) {
            throw new NotFoundException("Can not to create host without provider. Please, create provider.");
        }

        RtcmHost host = new RtcmHost();

        if (!rtcmHost.isEmpty()) {
            if (rtcmHost.get().getName().equals(name)) {
                throw new InvalidDataException(String.format("Host name: [%s] must not repeating", name), RtcmHost.class);
            }
        }
        host.setName(name);
        host.setCluster(currentCluster);
        host.setCreated(dateTimeService.now());
        host.setUpdated(dateTimeService.now());

        Optional<RtcmHost> byName = hostRepository.findByName(name);
        if (byName.isPresent() && byName.get().getStatus() == StatusHost.VALIDATED) {
            host.setStatus(StatusHost.VALIDATED);
        } else {
            host.setStatus(StatusHost.CREATED);
        }
        hostRepository.save(host);

        currentCluster.addHost(host);

        log.debug("In createHost() - Successfully create host: [{}] with cluster id: [{}]", name, clusterId);
        return host;
    }

    private void validateHostPing(Long clusterId) {
        RtcmRequestEventsDto eventsDto = new RtcmRequestEventsDto();
        eventsDto.setActionId(1L);
        eventsService.registerEvents(eventsDto, clusterId);
    }

    /**
     * Fails with ErrorAnsiblePlaybookException while any host_service row refers to the host, so
     * its services must be removed first. Otherwise the host is taken out of the cluster's
     * collection and the cluster is saved, and only then is the host row deleted.
     */
    @Override
    public void deleteHost(Long clusterId, Long hostId) {
        RtcmCluster currentCluster = clusterService.findById(clusterId);

        RtcmHost hostToDelete = findById(hostId);

        List<RtcmHostServices> hostServices = hostServicesRepository.findByHostId(hostId);

        if (!hostServices.isEmpty()) {
            throw new ErrorAnsiblePlaybookException(String.format("Can not delete [%s] while this one " +
                    "exist in host_service", hostToDelete.getName()));
        }

        currentCluster.removeHost(hostToDelete);
        clusterRepository.save(currentCluster);
        hostRepository.delete(hostToDelete);
        log.debug("In deleteHost - Successfully deleted host {} from current cluster with id: {}", hostToDelete, clusterId);
    }

    @Override
    public List<RtcmHost> findAllHostForCurrentCluster(Long clusterId) {
        RtcmCluster cluster = clusterService.findById(clusterId);
        log.debug("In findAllHostForCurrentCluster() - Successfully found list of hosts with cluster id: [{}]", clusterId);
        return hostRepository.findAllByCluster(cluster);
    }

    /**
     * Unlike findById, this requires the host to belong to the given cluster and throws
     * NotFoundException otherwise.
     */
    @Override
    public RtcmHost findByClusterIdAndHostId(Long clusterId, Long hostId) {
        return hostRepository.findByClusterIdAndId(clusterId, hostId).orElseThrow(() ->
                new NotFoundException(String.format("No found Host with id: %s", hostId), RtcmHost.class));
    }

    @Override
    public RtcmHost findById(Long hostId) {
        return hostRepository.findById(hostId).orElseThrow(() ->
                new NotFoundException(String.format("No found Host with id: %s", hostId), RtcmHost.class));
    }

    /**
     * Example: the file {"default": {"port": "8080"}, "h1": {}, "h2": {}} creates hosts h1 and h2.
     * For each, it saves a HOST config row with value 8080 for every common entry under
     * REF_ID_LOCAL_HOST whose key is port. The value given under each host key is not read; only
     * the default map supplies values. Hosts are handled in the HashMap's iteration order, not the
     * file's order, and a host that fails in createHost stops the loop after earlier hosts have
     * been processed.
     */
    @Override
    public List<RtcmHost> uploadFile(Long clusterId, MultipartFile file) throws IOException {
        String valuesJson = parseMultipartFile(file);
        TypeReference<HashMap<String, Object>> typeRef = new TypeReference<>() {
        };
        // The top level must be a JSON object; Jackson throws when it is not.
        HashMap<String, Object> pojo = mapper.readValue(valuesJson, typeRef);
        log.debug("Received POST request to create host for cluster with id: [{}], request URI: [{}]", clusterId, WebUtil.getFullRequestUri());
        List<RtcmHost> list = new ArrayList<>();
        // convert is set only inside the loop, so a file with no key other than default returns
        // null rather than an empty list.
        AtomicReference<List<RtcmHost>> convert = new AtomicReference<>();
        Map<String, Object> defaultConfig = getDefaultConfig(pojo);

        pojo.forEach((host, config) -> {
            if (!host.equalsIgnoreCase("default")) {
                RtcmHost hostForCluster = createHost(clusterId, host);
                list.add(hostForCluster);
                convert.set(list);

                List<RtcmRequestConfigUIDto> listDto = new ArrayList<>();
                // Only common entries whose key appears in the default map are sent, so an empty
                // or absent default map leads to a save with an empty list.
                commonConfigRepository.findByRefIdAndRefType(REF_ID_LOCAL_HOST, RefType.HOST).stream()
                        .filter(value -> defaultConfig.containsKey(value.getKey()))
                        .forEach(i -> {
                            RtcmRequestConfigUIDto configUIDto = new RtcmRequestConfigUIDto(i.getId(), getValue(defaultConfig, i));
                            listDto.add(configUIDto);
                        });

                // The new host's id is the ref id, so its config is written in save's transaction
                // and read back; the view that save returns is not used.
                configService.save(hostForCluster.getId(), clusterId, RefType.HOST, listDto);

            }
        });

        return convert.get();
    }

    /**
     * Finds the default entry whose key equals the common entry's key and casts its value to
     * String. The filter at the call site ensures the entry exists, so requireNonNull does not
     * fire there. A non-string value, such as the number 8080 or true, makes the cast throw
     * ClassCastException.
     */
    private String getValue(Map<String, Object> defaultConfig, RtcmCommonConfig i) {
        return (String) Objects.requireNonNull(defaultConfig.entrySet().stream()
                        .filter(key -> key.getKey().equals(i.getKey()))
                        .findFirst()
                        .orElse(null))
                .getValue();
    }

    /**
     * Copies the entries of the default object into a new map; with no default key the map is
     * empty.
     */
    @NotNull
    private Map<String, Object> getDefaultConfig(HashMap<String, Object> pojo) {
        Map<String, Object> defaultConfig = new HashMap<>();
        pojo.entrySet().stream()
                .filter(i -> i.getKey().equals("default"))
                .forEach(param -> {
                    try {
                        // The "default" value must be a JSON object; anything else rejects the file.
                        Map<String, Object> map = mapper.convertValue(param.getValue(), Map.class);
                        map.forEach(defaultConfig::put);
                    } catch (Exception e) {
                        throw new InvalidDataException(String.format("Default config is not an object: %s", e.getMessage()));
                    }
                });
        return defaultConfig;
    }

    private String parseMultipartFile(MultipartFile file) throws IOException {
        // Lines are joined with no separator, so line breaks are dropped before JSON parsing. The
        // content is decoded as UTF-8, and the reader is closed with the upload's stream.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8))) {
            return br.lines().collect(Collectors.joining());
        }
    }

}
