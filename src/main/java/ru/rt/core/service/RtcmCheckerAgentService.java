/*
 * Applies a checker agent's reported status to a host and a service.
 */
package ru.rt.core.service;

import ru.rt.rtcm.api.dto.RtcmCheckerAgentDto;

public interface RtcmCheckerAgentService {

    void changeStatus(Long hostId, Long serviceId, RtcmCheckerAgentDto agentDto);
}
