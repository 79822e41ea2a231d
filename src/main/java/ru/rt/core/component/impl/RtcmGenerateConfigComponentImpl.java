/*
 * Builds nested configuration maps for a cluster, a service and a host from rows of the common
 * config repository. Rows of object type GROUP name a section: getClusterConfig and
 * getServiceConfig turn each matching group into a nested map of its non-group rows, while rows
 * with an empty name go straight into the top-level map. Service and host values come from the
 * history component, and getHostConfig can write SSH key content to a file and store the file path
 * instead. Values are converted with ConfigTypeCast; a failing conversion is printed and skipped,
 * except for section rows in getServiceConfig, where it ends the call.
 */
package ru.rt.core.component.impl;

import api.enums.config.ConfigType;
import api.enums.config.RefType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.rt.core.RtcmPath;
import ru.rt.core.component.RtcmCheckingValueFromHistoryComponent;
import ru.rt.core.component.RtcmGenerateConfigComponent;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.core.util.CustomFileWriter;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmCommonConfigRepository;
import ru.rt.rtcm.api.entity.RtcmCommonConfig;

@Component
public class RtcmGenerateConfigComponentImpl implements RtcmGenerateConfigComponent {

    private static final Logger log = LoggerFactory.getLogger(RtcmGenerateConfigComponentImpl.class);
    /**
     * refId that getClusterConfig requires of its rows; the method takes no cluster id, so it
     * always reads these.
     */
    private final static Long BASE_CLUSTER_ID_FROM_COMMON_CONFIG_TABLE=1L;
    /**
     * refId that getHostConfig requires of its host rows; the hostId argument is used only for the
     * history lookup.
     */
    private final static Long BASE_HOST_ID_FROM_COMMON_CONFIG_TABLE=-1L;
    /**
     * Appended to the folder from createFolderSsh, so each key file written by getHostConfig has
     * this same path.
     */
    private final static String SSH_PRIVATE_KEY_FILE_NAME="/id_rsa";
    private final RtcmCommonConfigRepository commonConfigRepository;
    private final RtcmCheckingValueFromHistoryComponent checkingValueFromHistoryComponent;
    private final RtcmPath rtcmPath;

    /**
     * Group rows are section headers, not values, so they are dropped from the rows put into a
     * section.
     */
    private final Predicate<RtcmCommonConfig> notGroup = i -> i.getObject()!=ConfigType.GROUP;
    private final Predicate<RtcmCommonConfig> isService = i -> i.getRefType()== RefType.SERVICE;
    private final Predicate<RtcmCommonConfig> isCluster = i -> i.getRefType()== RefType.CLUSTER;
    private final Predicate<RtcmCommonConfig> isHost = i -> i.getRefType()== RefType.HOST;

    public RtcmGenerateConfigComponentImpl(RtcmCommonConfigRepository commonConfigRepository,
                                           RtcmCheckingValueFromHistoryComponent checkingValueFromHistoryComponent,
                                           RtcmPath rtcmPath) {
        this.commonConfigRepository = commonConfigRepository;
        this.checkingValueFromHistoryComponent = checkingValueFromHistoryComponent;
        this.rtcmPath = rtcmPath;
    }

    /**
     * Each cluster group name becomes a key whose value maps row keys to cast values; the section
     * rows are looked up by name only, so refId does not narrow them. Nameless cluster rows are
     * then added at top level of the same map.
     */
    @Override
    public Map<String, Object> getClusterConfig() {
        Map<String, Object> objectMap = new HashMap<>();
        getConfig(isCluster,BASE_CLUSTER_ID_FROM_COMMON_CONFIG_TABLE).forEach(i -> {
            Map<String, Object> stringObjectMap = new HashMap<>();
            commonConfigRepository.findByName(i.getName()).stream().filter(notGroup).forEach(o -> {
                try {
                    stringObjectMap.put(o.getKey(), ConfigTypeCast.castValue(o.getValue(),o.getObject()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            objectMap.put(i.getName(), stringObjectMap);
        });
        getConfigObjectNotName(isCluster,BASE_CLUSTER_ID_FROM_COMMON_CONFIG_TABLE).forEach(i -> {
            try {
                objectMap.put(i.getKey(),ConfigTypeCast.castValue(i.getValue(),i.getObject()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return objectMap;
    }

    /**
     * LinkedHashMap keeps sections in the order the group rows come from the repository. For each
     * section row the first matching branch wins: the two placeholder values are rewritten with
     * their dollar sign, and any other value is taken from history when isHA is true or the row is
     * not withHA. For example, with isHA false a row with withHA true produces no key.
     */
    @Override
    public Map<String, Object> getServiceConfig(Long clusterId, Long serviceId, boolean isHA) {
        Map<String, Object> groups = new LinkedHashMap<>();
        getConfig(isService, serviceId).forEach(i -> {
            Map<String, Object> innerObjectMap = new HashMap<>();
            commonConfigRepository.findByRefIdAndName(serviceId,i.getName()).stream().filter(notGroup).forEach(y -> {
                try {
                // stored values lack the "$" of these Hadoop placeholders
                if (String.valueOf(y.getValue()).equalsIgnoreCase("/tmp/hadoop-{user.name}")) {
                    innerObjectMap.put(y.getKey(), ConfigTypeCast.castValue("/tmp/hadoop-${user.name}", y.getObject()));
                } else if (String.valueOf(y.getValue()).contains("{fs.defaultFS}/apps/tez/tez.tar.gz")) {
                    innerObjectMap.put(y.getKey(), ConfigTypeCast.castValue("${fs.defaultFS}/apps/tez/tez.tar.gz", y.getObject()));
                } else if (isHA) {
                    innerObjectMap.put(y.getKey(), checkingValueFromHistoryComponent.getValue(clusterId, serviceId, y));
                } else if (!y.isWithHA()) {
                    innerObjectMap.put(y.getKey(), checkingValueFromHistoryComponent.getValue(clusterId, serviceId, y));
                }
                } catch (Exception e) {
                    // Any failure in a section row, including one from the history lookup, ends
                    // the whole call with this exception naming the service and group.
                    throw new NotFoundException(String.format("Not found refId: %s and name: %s",serviceId,i.getName()));
                }
            });
            groups.put(i.getName(), innerObjectMap);
        });
        // Nameless service rows are cast as STRING whatever their stored object type.
        getConfigObjectNotName(isService, serviceId).forEach(i -> {
            try {
                groups.put(i.getKey(),ConfigTypeCast.castValue(i.getValue(),ConfigType.STRING));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return groups;
    }

    /**
     * Each nameless host row with refId -1 gets its value from history for the given cluster and
     * host, then is compared with every SSH row. On a key match with a value that is not an
     * existing path, the value is written as a key file and the path is stored; otherwise the raw
     * value is stored if the key is still free. With no SSH rows in the repository, the inner loop
     * never runs and the map stays empty.
     */
    @Override
    public Map<String, Object> getHostConfig(Long clusterId, Long hostId) {
        Map<String, Object> objectMap = new HashMap<>();
        getConfigObjectNotName(isHost, BASE_HOST_ID_FROM_COMMON_CONFIG_TABLE).forEach(commonConfig -> {
            Object value = checkingValueFromHistoryComponent.getValue(clusterId, hostId, commonConfig);
            // The SSH rows are queried again for every host row.
            getObjectWithTypeFile().forEach(obj -> {
                    if (obj.getKey()
                        .equals(commonConfig.getKey())) {
                        try {
                            // key content that is not an existing path is written to a key file
                            if (!isValidFilePath(String.valueOf(value))) {
                                File fileIdRsa = new File(rtcmPath.createFolderSsh() + SSH_PRIVATE_KEY_FILE_NAME);
                                String valueFromObject = (String) ConfigTypeCast.castValue(String.valueOf(value), ConfigType.SSH);
                                CustomFileWriter.writingInFile(valueFromObject, fileIdRsa);
                                objectMap.put(commonConfig.getKey(), fileIdRsa.getPath());
                                // Leaves only this lambda call, so putIfAbsent is skipped for this
                                // SSH row and the loop goes on with the next one.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Another SSH row does not replace the key file path written for a matching one.
                    objectMap.putIfAbsent(commonConfig.getKey(), value);
                });
            });
        return objectMap;
    }

    /**
     * Also true for an existing directory, so a value naming any existing file or folder is stored
     * unchanged.
     */
    private boolean isValidFilePath(String path) {
        File file = new File(path);
        return file.exists();
    }

    private List<RtcmCommonConfig> getObjectWithTypeFile() {
        return new ArrayList<>(commonConfigRepository.findByObject(ConfigType.SSH));
    }

    /**
     * Loads every GROUP row and filters in memory by ref type and refId.
     */
    private List<RtcmCommonConfig> getConfig(Predicate<RtcmCommonConfig> filter, Long id) {
        return commonConfigRepository.findByObject(ConfigType.GROUP).stream()
                    .filter(filter.and(i -> i.getRefId().equals(id)))
                    .collect(Collectors.toList());
    }

    /**
     * Loads the whole table; rows with an empty name and matching ref type and refId are values
     * that sit outside any section.
     */
    private List<RtcmCommonConfig> getConfigObjectNotName(Predicate<RtcmCommonConfig> filter, Long id) {
        return commonConfigRepository.findAll().stream()
                    .filter(filter.and(i -> i.getName().isEmpty())
                            .and(i -> i.getRefId().equals(id)))
                    .collect(Collectors.toList());
    }


}
