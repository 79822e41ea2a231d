package ru.rt.core.component;

import java.util.List;

import ru.rt.rtcm.api.dto.RtcmHostServicesDto;

public interface RtcmCheckerServiceInHAModeComponent {
    /**
     * Tells whether the given host services meet the host count for id.
     */
    boolean checkQuantityHost(Long id, List<RtcmHostServicesDto> hostServicesDtoDto);
}
