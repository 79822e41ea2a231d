/*
 * Declares string-keyed config maps at cluster, service and host level, the service form taking an
 * HA flag.
 */
package ru.rt.core.component;

import java.util.Map;

public interface RtcmGenerateConfigComponent {

    Map<String, Object> getClusterConfig();

    Map<String, Object> getServiceConfig(Long clusterId, Long serviceId, boolean isHA);

    Map<String, Object> getHostConfig(Long clusterId, Long hostId);
}
