package ru.rt.core.component;

import java.util.List;

import ru.rt.rtcm.api.dto.RtcmHostServicesDto;

public interface RtcmCheckerServiceInHAModeComponent {
    /**
     * Tells whether the given host services meet the host count for the service.
     */
    boolean checkQuantityHost(Long serviceId, List<RtcmHostServicesDto> hostService);
}
