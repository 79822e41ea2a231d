/*
 * Builds an Ansible-style inventory for one cluster and writes it to disk as JSON. generate runs
 * three steps in a fixed order: fillData reads the cluster, its hosts, its services and their
 * required roles from the repositories, and puts per-host, per-service and cluster configs from
 * the config component into the part fields. buildData then links those parts into one tree, and
 * buildInventory serializes that tree with Jackson. The part fields are the state these steps
 * share. setClusterId has to be called with a real id before generate.
 */
package ru.rt.core.component.impl;

import api.enums.config.ConfigType;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmGenerateConfigComponent;
import ru.rt.core.component.RtcmGenerateHostComponent;
import ru.rt.core.service.RtcmClusterService;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.core.util.CustomFileWriter;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.repository.RtcmServicesRepository;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmServices;
import ru.rt.sources.inventory.All;
import ru.rt.sources.inventory.CLUSTERS;
import ru.rt.sources.inventory.Children;
import ru.rt.sources.inventory.Cluster;
import ru.rt.sources.inventory.Hosts;
import ru.rt.sources.inventory.Inventory;
import ru.rt.sources.inventory.Services;
import ru.rt.sources.inventory.Vars;

/**
 * Assembles the hosts.json inventory for the cluster given through setClusterId, using the HA flag
 * from setHA. A prototype: each inventory is built by an instance of its own.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class RtcmGenerateHostComponentImpl implements RtcmGenerateHostComponent {

    private static final Logger log = LoggerFactory.getLogger(RtcmGenerateHostComponentImpl.class);
    /**
     * These are built once per instance. fillData only adds to them and nothing here clears them,
     * so an instance serves one generate call; callers take a new one from Spring each time.
     */
    private final Inventory inventory = new Inventory();
    private final Services services = new Services();
    private final Children children = new Children();
    private final Cluster cluster = new Cluster();
    private final CLUSTERS clusters = new CLUSTERS();
    private final Hosts allHosts = new Hosts();
    private final Vars vars = new Vars();
    private final All all = new All();
    /**
     * Serializes the whole tree rooted at inventory in buildInventory.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    private final RtcmHostServicesRepository hostServicesRepository;
    private final RtcmGroupRolesRepository groupRolesRepository;
    private final RtcmServicesRepository servicesRepository;
    private final RtcmHostRepository rtcmHostRepository;
    private final RtcmClusterService clusterService;
    private final RtcmGenerateConfigComponent configComponent;

    /**
     * Output file name, joined onto the events folder passed to generate.
     */
    private static final String FILE_NAME = "hosts.json";
    private static final String COMPONENT_ID = "component_id";
    private static final String CONFIG = "config";
    private static final String VERSION = "version";
    private static final String TEZ_VERSION = "tez_version";
    private static final String HOSTS = "hosts";
    private static final String HIGH_AVAILABILITY = "high_availability";
    private static final String ID = "id";
    /**
     * One parsed {} object is reused as the config of every role.
     */
    private static final Object EMPTY_OBJECT = ConfigTypeCast.castValue("{}",ConfigType.JSON);

    /**
     * -1 means not set; fillData rejects it.
     */
    private Long clusterId = -1L;
    /**
     * Written as high_availability on every service and passed to getServiceConfig, which picks
     * row values according to it.
     */
    private boolean isHA = false;

    @Autowired
    public RtcmGenerateHostComponentImpl(final RtcmHostRepository rtcmHostRepository,
                                         final RtcmHostServicesRepository hostServicesRepository,
                                         final RtcmGroupRolesRepository groupRolesRepository,
                                         final RtcmServicesRepository servicesRepository,
                                         final RtcmClusterService clusterService,
                                         final RtcmGenerateConfigComponent configComponent) {

        this.rtcmHostRepository = rtcmHostRepository;
        this.hostServicesRepository = hostServicesRepository;
        this.groupRolesRepository = groupRolesRepository;
        this.servicesRepository = servicesRepository;
        this.clusterService = clusterService;
        this.configComponent = configComponent;
    }

    /**
     * Has to be called before generate; while the default -1 stays, fillData throws
     * NotFoundException.
     */
    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public void setHA(boolean isHA) {
        this.isHA = isHA;
    }

    /**
     * fillData must run before buildInventory serializes; buildData only links the filled parts
     * into inventory.
     */
    public File generate(Path folderEvents) {
        this.fillData();
        this.buildData();
        try {
            return this.buildInventory(folderEvents);
        } catch (JsonProcessingException e) {
            // Serialization failure is rethrown unchecked so generate declares no checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    private File buildInventory(Path folderEvents) throws JsonProcessingException {
        // Joined with "/" whatever the platform separator is.
        String [] pathName = {String.valueOf(folderEvents),FILE_NAME};
        // For example, folder /data/ev gives /data/ev/hosts.json.
        final String file = String.join("/", pathName);
        CustomFileWriter.writing(mapper.writeValueAsString(inventory), file);
        return new File(file);
    }

    private void fillData() {
        // Rejects the unset default before any repository query is made.
        if (clusterId==-1L) throw new NotFoundException("cluster id with " + clusterId + " not found or not set controller.");
        final RtcmCluster currentCluster = getCluster();
        // A null host list fails with this message. Otherwise each host is added under its name,
        // with the value getHostConfig returns for it.
        Objects.requireNonNull(getAllHosts(currentCluster),"Cluster id is must not be null, please set the cluster id")
                .forEach(host -> allHosts.setAdditionalProperty(host.getName(),configComponent
                        .getHostConfig(clusterId, host.getId())));
        // Services are looked up by clusterId, so only services of the chosen cluster get entries.
        getAllServices()
                .forEach(service -> {
                    // Insertion order sets the JSON order: id, version, tez_version if present,
                    // high_availability, config, then one entry per required role.
                    final Map<String, Object> roles = new LinkedHashMap<>();
                    roles.put(ID, service.getId());
                    roles.put(VERSION, service.getVersion());
                    // Only hive gets a fixed tez_version.
                    if (service.getName().equals("hive")) {
                      roles.put(TEZ_VERSION, "0.10.0-1");
                    }
                    roles.put(HIGH_AVAILABILITY, isHA);
                    roles.put(CONFIG, configComponent.getServiceConfig(clusterId, service.getId(), isHA));
                    // Only required roles of the service produce children groups and role entries.
                    groupRolesRepository.findByServicesIdAndRequiredTrue(service.getId())
                            .forEach(rtcmGroupRoles -> {
                                // Each role gets its own Hosts object, so hosts of different roles
                                // stay separate.
                                final Hosts hosts = new Hosts();
                                final Map<String, Hosts> hostsRoles = new LinkedHashMap<>();
                                // The plain service name is re-pointed to each role's map, so it
                                // ends with the last required role's hosts. For example, roles a
                                // then b give "svc.a", "svc.b" and "svc" equal to "svc.b".
                                children.setAdditionalProperty(service.getName(), hostsRoles);
                                // Only the hosts of this cluster play the role here.
                                hostServicesRepository.findByGroupRolesIdAndServicesId(rtcmGroupRoles.getId(), service.getId())
                                        .stream().filter(s -> s.getHost().getCluster().getId().equals(clusterId))
                                        .forEach(s -> hosts.setAdditionalProperty(s.getHost().getName(),
                                                configComponent.getHostConfig(clusterId, s.getHost().getId())));
                                // The map holds only the hosts key, the form each children group
                                // takes in the output.
                                hostsRoles.put(HOSTS, hosts);
                                // Group name is service name and role joined by a dot, for example
                                // hdfs and namenode give hdfs.namenode.
                                children.setAdditionalProperty(service.getName() + "." + rtcmGroupRoles.getRole(), hostsRoles);
                                final Map<String, Object> roleSetting = new LinkedHashMap<>();
                                roleSetting.put(COMPONENT_ID, rtcmGroupRoles.getId());
                                // Every role uses this shared object, so each role's config
                                // serializes as {}.
                                roleSetting.put(CONFIG, EMPTY_OBJECT);
                                // One entry per required role, holding component_id and an empty
                                // config.
                                roles.put(rtcmGroupRoles.getRole(), roleSetting);

                            });
                    // The service's map, with its role entries, is stored under the service name
                    // in services.
                    services.setAdditionalProperty(service.getName(), roles);
                });
                // Cluster-level config, its id and its name form the cluster part, which buildData
                // places under vars.
                cluster.setAdditionalProperty(CONFIG, configComponent.getClusterConfig());
                cluster.setAdditionalProperty(ID, clusterId);
                cluster.setAdditionalProperty("name", currentCluster.getName());
    }

    private RtcmCluster getCluster() {
        // Looks up the cluster by the id from setClusterId. Its result is used both for the host
        // query and for the cluster name.
        return clusterService.findById(clusterId);
    }

    private void buildData() {
        // Links the tree as inventory, all, children, CLUSTERS, which holds all hosts and vars,
        // and vars holds cluster and services. Service groups that fillData added to children sit
        // beside CLUSTERS.
        this.vars.setCluster(this.cluster);
        this.vars.setServices(this.services);
        this.clusters.setHosts(this.allHosts);
        this.clusters.setVars(this.vars);
        this.children.setCLUSTERS(this.clusters);
        this.all.setChildren(this.children);
        this.inventory.setAll(this.all);
    }

    private List<RtcmHost> getAllHosts(RtcmCluster currentCluster) {
        // Hosts are selected by the cluster entity, not by its id.
        return rtcmHostRepository.findAllByCluster(currentCluster);
    }

    private List<RtcmServices> getAllServices() {
        return servicesRepository.findByAllServices(clusterId);
    }

}
