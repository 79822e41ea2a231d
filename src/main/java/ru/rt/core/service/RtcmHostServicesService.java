/*
 * Manages host-service links: looks up hosts and services by id, deletes a link by id, and updates
 * links or saves them in a batch from DTOs.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;
import ru.rt.rtcm.api.entity.RtcmServices;

public interface RtcmHostServicesService {
    RtcmHost getHostById(Long hostId);

    RtcmServices getServiceById(Long serviceId);

    void delete(Long id);

    void updateHostServices(RtcmHostServicesDto dto);

    List<RtcmHostServices> saveHostServices(List<RtcmHostServicesDto> hostServicesDto);
}
