/*
 * Applies a checker agent's report. When the reported status differs from RUN_OK's exit code, the
 * host and every cluster-service link for the service are marked FAILED with a fresh updated time,
 * then saved and flushed. A status equal to that exit code changes nothing, although the host is
 * still looked up.
 */
package ru.rt.core.service.impl;

import api.enums.StatusCheckerAgent;
import api.enums.StatusHost;
import api.enums.StatusServices;

import org.springframework.stereotype.Service;

import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmCheckerAgentService;
import ru.rt.core.service.RtcmHostService;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.rtcm.api.dto.RtcmCheckerAgentDto;
import ru.rt.rtcm.api.entity.RtcmHost;

@Service
public class RtcmCheckerAgentServiceImpl implements RtcmCheckerAgentService {
    private final RtcmClusterServicesRepository clusterServicesRepository;
    private final RtcmHostService hostService;
    private final RtcmHostRepository hostRepository;
    private final DateTimeService dateTimeService;

    public RtcmCheckerAgentServiceImpl(
            RtcmClusterServicesRepository clusterServicesRepository, RtcmHostService hostService,
            RtcmHostRepository hostRepository, DateTimeService dateTimeService) {
        this.clusterServicesRepository = clusterServicesRepository;
        this.hostService = hostService;
        this.hostRepository = hostRepository;
        this.dateTimeService = dateTimeService;
    }

    @Override
    public void changeStatus(Long hostId, Long serviceId, RtcmCheckerAgentDto agentDto) {
        // The host is looked up before the status check, so the lookup runs even for a successful
        // report.
        RtcmHost host = hostService.findById(hostId);
        if (agentDto.getStatus() != StatusCheckerAgent.RUN_OK.exitCodeStatus()) {
            host.setStatus(StatusHost.FAILED);
            host.setUpdated(dateTimeService.now());
            hostRepository.saveAndFlush(host);
        }
        // Links are found by service id alone, so links of that service in every cluster are
        // marked FAILED, not only those tied to the host. Each link is saved and flushed
        // separately.
        clusterServicesRepository.findByServicesId(serviceId).forEach(i -> {
            if (agentDto.getStatus() != StatusCheckerAgent.RUN_OK.exitCodeStatus()) {
                i.setStatus(StatusServices.FAILED);
                i.setUpdated(dateTimeService.now());
                clusterServicesRepository.saveAndFlush(i);
            }
        });
    }
}
