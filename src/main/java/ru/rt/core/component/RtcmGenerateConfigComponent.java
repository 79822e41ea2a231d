package ru.rt.core.component;

import java.util.Map;

/**
 * Gives cluster, service or host config as a string-keyed map.
 */
public interface RtcmGenerateConfigComponent {

    Map<String, Object> getClusterConfig();

    Map<String, Object> getServiceConfig(Long id, Long clusterId, boolean b);

    Map<String, Object> getHostConfig(Long id, Long clusterId);
}
