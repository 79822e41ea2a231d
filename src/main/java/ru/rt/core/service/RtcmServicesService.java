/*
 * Finds a service by id, or all services of a cluster.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.entity.RtcmServices;

public interface RtcmServicesService {
    RtcmServices findById(Long id);

    List<RtcmServices> findAllServicesByClusterId(Long clusterId);
}
