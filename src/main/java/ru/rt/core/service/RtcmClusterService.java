/*
 * Manages clusters: creates one from a DTO, deletes or finds one by id, and links a list of
 * services to a cluster.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.dto.IdDto;
import ru.rt.rtcm.api.dto.RtcmClusterDto;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmClusterServices;

public interface RtcmClusterService {
    RtcmCluster saveCluster(RtcmClusterDto dto);

    void delete(Long id);

    RtcmCluster findById(Long id);

    List<RtcmClusterServices> saveClusterService(Long id, List<IdDto> idDto);
}
