/*
 * Turns JSON files on the classpath into RtcmCommonConfig rows and saves them, and can also save
 * single plugin, service, cluster, host, role and action entities. addConfig and addMapConfig read
 * each file into a string and parse it. They pass the object to createConfig or createMapConfig,
 * which build rows through fillEntity into the shared configObjects list. They then save that list
 * and reset nameGroup. The entity helpers keep the saved plugin, service or cluster in a field,
 * and later helpers link new rows to it.
 */
package ru.rt.core.component.impl;

import api.enums.config.ConfigType;
import api.enums.config.RefType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

import ru.rt.core.service.DateTimeService;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.repository.RtcmActionUIRepository;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmCommonConfigRepository;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmPluginsRepository;
import ru.rt.repository.RtcmServicesRepository;
import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmCommonConfig;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmPlugins;
import ru.rt.rtcm.api.entity.RtcmServices;

/**
 * Seeds plugin configuration rows from JSON files on the classpath (config/...). Plugin, service,
 * cluster and the current group name live in fields between calls, so the steps depend on call
 * order and calls must not overlap.
 */
@Component
public class InitPlugin {
    private final RtcmPluginsRepository pluginsRepository;
    private final RtcmCommonConfigRepository configObjectRepository;
    private final RtcmServicesRepository servicesRepository;
    private final RtcmGroupRolesRepository groupRolesRepository;
    private final RtcmActionUIRepository actionRepository;
    private final RtcmClusterRepository clusterRepository;
    private final RtcmHostRepository hostRepository;
    private final DateTimeService dateTimeService;
    /**
     * Set by createPlugin from the saved entity; addCluster, addRoles, addServices and addActions
     * attach their rows to it.
     */
    private RtcmPlugins currentPlugin;
    /**
     * Set by addServices; read by addRoles and addActions.
     */
    private RtcmServices currentServices;
    /**
     * Set by addCluster; read by addHosts and by fillEntity when isService is false, and null
     * before addCluster runs.
     */
    private RtcmCluster currentCluster;
    /**
     * Empty means the next top-level key seen by createConfig names a new group; addConfig and
     * addMapConfig set it back to empty after each file.
     */
    private String nameGroup = "";
    /**
     * Filled by createConfig and createMapConfig and passed whole to saveAll after each file.
     */
    private final List<RtcmCommonConfig> configObjects = new ArrayList<>();
    /**
     * True gives SERVICE rows with a fixed ref id. False gives CLUSTER rows, which then need
     * currentCluster to have been set by addCluster.
     */
    private boolean isService = true;
    /**
     * Classpath paths; the plain arrays are shaped for addConfig (top-level groups) and the _OTHER
     * arrays for addMapConfig (flat key/value maps), as init does with the PostgreSQL pair.
     */
    private static final String[] DIRS_HDFS = new String[]{
            "config/hdfs/core_site.json",
            "config/hdfs/hdfs_site.json",
            "config/hdfs/adminState.json",
            "config/hdfs/components.json",
            "config/hdfs/actions.json",
    };
    private static final String[] DIRS_ZOOKEEPER = new String[]{
            "config/zookeeper/Main.json",
            "config/zookeeper/zoo_cfg_content.json",
            "config/zookeeper/zookeeper_env_content.json",
    };
    private static final String[] DIRS_SPARK = new String[]{
            "config/spark/common.json",
            "config/spark/spark_defaults.json",
            "config/spark/components.json"
    };
    private static final String[] DIRS_SPARK_OTHER = new String[]{
            "config/spark/other.json"
    };
    private static final String[] DIRS_HBASE = new String[]{
            "config/hbase/hbase_site.json",
            "config/hbase/components.json",
            "config/hbase/hbase_site_custom.json",
    };
    private static final String[] DIRS_HBASE_OTHER = new String[]{
            "config/hbase/other.json"
    };
    private static final String[] DIRS_HDFS_OTHER = new String[]{
            "config/hdfs/other.json"
    };
    private static final String[] DIRS_YARN = new String[]{
            "config/yarn/actions.json",
            "config/yarn/adminState.json",
            "config/yarn/components.json",
            "config/yarn/mapred_site.json",
            "config/yarn/yarn_site.json",
    };
    private static final String[] DIRS_YARN_OTHER = new String[]{
            "config/yarn/others.json"
    };
    private static final String[] DIRS_HIVE = new String[]{
            "config/hive/hive_env.json",
            "config/hive/hive_site.json",
            "config/hive/hive_site_custom.json",
            "config/hive/tez_site.json",
            "config/hive/tez_site_custom.json",
            "config/hive/components.json",
    };
    private static final String[] DIRS_HIVE_OTHER = new String[]{
            "config/hive/other.json"
    };
    private static final String[] DIRS_POSTGRESQL = new String[]{
            "config/postgressql/postgresql_root.json",
            "config/postgressql/components.json"
    };
    private static final String[] DIRS_POSTGRESQL_OTHER = new String[]{
            "config/postgressql/other.json"
    };
    private static final String[] DIRS_CLUSTER = new String[]{
            "config/cluster/repos.json",
            "config/cluster/java.json",
            "config/cluster/apt.json",
    };
    private static final String[] DIRS_CLUSTER_ORDER = new String[]{
            "config/cluster/services_install_order.json"
    };

    public InitPlugin(
            RtcmPluginsRepository pluginsRepository,
            RtcmCommonConfigRepository configObjectRepository,
            RtcmServicesRepository servicesRepository,
            RtcmGroupRolesRepository groupRolesRepository,
            RtcmActionUIRepository actionRepository,
            RtcmClusterRepository clusterRepository,
            RtcmHostRepository hostRepository,
            DateTimeService dateTimeService
    ) {
        this.pluginsRepository = pluginsRepository;
        this.configObjectRepository = configObjectRepository;
        this.servicesRepository = servicesRepository;
        this.groupRolesRepository = groupRolesRepository;
        this.actionRepository = actionRepository;
        this.clusterRepository = clusterRepository;
        this.hostRepository = hostRepository;
        this.dateTimeService = dateTimeService;
    }


    /**
     * Only the PostgreSQL files are loaded. An IOException, such as a missing file, is rethrown
     * unchecked and stops the files after it.
     */
    public void init() {
        try {
            // addConfig runs first and leaves nameGroup empty, so the rows from the map file are
            // saved with an empty name.
            addConfig(DIRS_POSTGRESQL);
            addMapConfig(DIRS_POSTGRESQL_OTHER);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The host is linked to currentCluster, which stays null until addCluster has run.
     */
    private void addHosts(String hostName) {
        RtcmHost host = new RtcmHost();
        host.setName(hostName);
        host.setCluster(currentCluster);
        hostRepository.save(host);
    }

    /**
     * Name, state and description are fixed; a second call saves another cluster and replaces
     * currentCluster.
     */
    private void addCluster() {
        RtcmCluster cluster = new RtcmCluster();
        cluster.setName("Cluster1");
        cluster.setState(200);
        cluster.setPlugins(currentPlugin);
        cluster.setDescription("Description of Cluster1");
        // The returned entity is kept because fillEntity and addHosts read its id.
        currentCluster = clusterRepository.save(cluster);
    }

    /**
     * Links the role to both the current plugin and the current service, either of which may still
     * be null.
     */
    private void addRoles(String nameRole) {
        RtcmGroupRoles groupRoles = new RtcmGroupRoles();
        groupRoles.setPlugins(currentPlugin);
        groupRoles.setServices(currentServices);
        groupRoles.setRole(nameRole);
        groupRolesRepository.save(groupRoles);
    }

    /**
     * Any exception while saving gives false, and currentPlugin keeps its previous value.
     */
    private boolean createPlugin() {
        RtcmPlugins plugins;
        try {
            plugins = new RtcmPlugins();
            plugins.setName("Hadoop RT");
            plugins.setVersion("0.0.1");
            currentPlugin = pluginsRepository.save(plugins);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * currentPlugin must be set first; getId on a null plugin throws.
     */
    private void addActions(String name) {
        RtcmActionUI action = new RtcmActionUI();
        action.setName(name);
        action.setPlaybook("/opt/app/data/plugins/hadoop/playbook.yml");
        action.setPluginId(currentPlugin.getId());
        action.setServices(currentServices);
        actionRepository.save(action);
    }

    private void addServices(String nameService, String version) {
        RtcmServices services = new RtcmServices();
        services.setName(nameService);
        services.setPlugins(currentPlugin);
        services.setVersion(version);
        // Keeping the saved entity lets addRoles and addActions link to it.
        currentServices = servicesRepository.save(services);
    }

    /**
     * Reads each file whole from the classpath and parses it as one JSON object. The first missing
     * path throws and stops the remaining paths.
     */
    private void addConfig(String... args) throws IOException {
        for (String dir : args) {
            // ClassPathResource throws FileNotFoundException, an IOException, when the path is not
            // on the classpath.
            InputStream inputStream = new ClassPathResource(dir).getInputStream();

            try (
                    BufferedInputStream bis = new BufferedInputStream(inputStream)
            ) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Reads byte by byte through the buffer. The bytes are decoded later as UTF-8.
                for (int result = bis.read(); result != -1; result = bis.read()) {
                    buf.write(result);
                }

                // A file that is not a JSON object makes the constructor throw JSONException,
                // which init does not wrap.
                JSONObject jsonObject = new JSONObject(buf.toString(StandardCharsets.UTF_8));
                createConfig(jsonObject, null);
                // Rows are saved once per file, after the whole object has been walked.
                configObjectRepository.saveAll(configObjects);
                // Resetting lets the next file's first top-level key start its own group.
                nameGroup = "";
                inputStream.close();
                buf.close();
            }

        }
    }


    /**
     * Reads like addConfig but hands the object to createMapConfig, so every top-level key becomes
     * a row.
     */
    private void addMapConfig(String... args) throws IOException {
        for (String dir : args) {
            InputStream inputStream = new ClassPathResource(dir).getInputStream();

            try (
                    BufferedInputStream bis = new BufferedInputStream(inputStream)
            ) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int result = bis.read(); result != -1; result = bis.read()) {
                    buf.write(result);
                }

                JSONObject jsonObject = new JSONObject(buf.toString(StandardCharsets.UTF_8));
                createMapConfig(jsonObject);
                configObjectRepository.saveAll(configObjects);
                nameGroup = "";
                inputStream.close();
                buf.close();
            }

        }
    }

    /**
     * Walks two levels: a null level means top-level keys, 1 means keys inside a group. The first
     * top-level key seen while nameGroup is empty adds one GROUP row, and all later keys in the
     * file use that name. Example: {"pg": {"port": 5432}, "x": {"a": 1}} gives a GROUP row "pg",
     * then rows pg/port/5432 and pg/a/1. org.json keySet order need not follow the file, so which
     * key names the group can vary.
     */
    private void createConfig(JSONObject jsonObj, Integer level) {
        for (String keyStr : jsonObj.keySet()) {
            RtcmCommonConfig configObject = new RtcmCommonConfig();
            Object keyValue = jsonObj.get(keyStr);
            if (nameGroup.isEmpty()) {
                nameGroup = keyStr;
                fillEntity(configObject, nameGroup, null, null, ConfigType.GROUP);
                configObjects.add(configObject);
            }
            // A top-level value that is not an object gets no row of its own, though its key can
            // still name the group.
            if (!(keyValue instanceof JSONObject) && level == null) continue;
            if (level == null) {
                // Recursing with level 1 makes every inner key a value row instead of another
                // group.
                createConfig((JSONObject) keyValue, 1);
            } else {
                // At level 1 a nested object or array is stored as its JSON text through
                // String.valueOf.
                fillEntity(configObject, nameGroup, keyStr, keyValue, ConfigTypeCast.checkType(keyValue));
                configObjects.add(configObject);
            }
        }

    }

    /**
     * No GROUP row is added; each key/value pair is filed under the current nameGroup, which is
     * empty after addConfig has reset it.
     */
    private void createMapConfig(JSONObject jsonObject) {
        for (String keyStr : jsonObject.keySet()) {
            RtcmCommonConfig configObject = new RtcmCommonConfig();
            Object keyValue = jsonObject.get(keyStr);
            fillEntity(configObject, nameGroup, keyStr, keyValue, ConfigTypeCast.checkType(keyValue));
            configObjects.add(configObject);
        }

    }

    /**
     * The value is stored through String.valueOf, so the GROUP row built with a null value gets
     * the text "null".
     */
    private void fillEntity(
            RtcmCommonConfig configObject,
            String name,
            String keyStr,
            Object keyValue,
            ConfigType configType
    ) {
        configObject.setName(name);
        configObject.setKey(keyStr);
        configObject.setValue(String.valueOf(keyValue));
        configObject.setObject(configType);
        configObject.setRequired((byte) 1);
        // SERVICE rows always get ref id 9, while CLUSTER rows take currentCluster's id, which
        // throws if addCluster has not run.
        if (isService) {
            configObject.setRefType(RefType.SERVICE);
            // The ref id is fixed and does not come from currentServices.
            configObject.setRefId(9L);
        } else {
            configObject.setRefType(RefType.CLUSTER);
            configObject.setRefId(currentCluster.getId());
        }
        // now() is called twice, so created and updated can differ slightly.
        configObject.setCreated(dateTimeService.now());
        configObject.setUpdated(dateTimeService.now());
    }

}
