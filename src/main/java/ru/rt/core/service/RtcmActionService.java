/*
 * Lists UI actions either for one service within a cluster or for a host.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.entity.RtcmActionUI;

public interface RtcmActionService {

    List<RtcmActionUI> findAllActionByServiceId(Long clusterId, Long serviceId);

    List<RtcmActionUI> findAllActionByHostId(Long hostId);
}
