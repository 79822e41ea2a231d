/*
 * Manages the link records that tie hosts to services, stored through RtcmHostServicesRepository.
 * Single host or service lookups go to the host and services services, while link records are
 * deleted, updated or batch-saved here. Incoming DTOs pass through TypeConverterFacade to become
 * entities before anything is stored. A missing record on delete or update raises
 * NotFoundException naming RtcmHostServices.
 */
package ru.rt.core.service.impl;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmHostService;
import ru.rt.core.service.RtcmHostServicesService;
import ru.rt.core.service.RtcmServicesService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;
import ru.rt.rtcm.api.entity.RtcmServices;

@Service
public class RtcmHostServicesServiceImpl implements RtcmHostServicesService {
    private static final Logger log = LoggerFactory.getLogger(RtcmHostServicesServiceImpl.class);
    private final RtcmHostService hostService;
    private final RtcmServicesService servicesService;
    private final RtcmHostServicesRepository hostServicesRepository;
    private final TypeConverterFacade converterFacade;

    public RtcmHostServicesServiceImpl(RtcmHostService hostService,
                                       RtcmServicesService servicesService,
                                       RtcmHostServicesRepository hostServicesRepository,
                                       TypeConverterFacade converterFacade) {
        this.hostService = hostService;
        this.servicesService = servicesService;
        this.hostServicesRepository = hostServicesRepository;
        this.converterFacade = converterFacade;
    }

    @Override
    public RtcmHost getHostById(Long hostId) {
        return hostService.findById(hostId);
    }

    @Override
    public RtcmServices getServiceById(Long serviceId) {
        return servicesService.findById(serviceId);
    }

    @Override
    public void delete(Long hostServicesId) {
        // The record is looked up first so that a missing id ends in NotFoundException instead of
        // reaching deleteById.
        Optional<RtcmHostServices> hostServices = hostServicesRepository.findById(hostServicesId);
        // The exception is thrown inside the Runnable and propagates out of ifPresentOrElse, so
        // the debug line below runs only after a delete has happened.
        hostServices.ifPresentOrElse(rtcmHostServices -> hostServicesRepository.deleteById(hostServicesId),
                () -> {
                    throw new NotFoundException(String.format("No found HostServices with id:%s",hostServicesId), RtcmHostServices.class);
                });
        log.debug("In deleteById - Successfully deleted host_services with id: {}", hostServicesId);
    }

    /**
     * Throws NotFoundException when no record has the DTO's id. Otherwise the stored entity takes
     * the DTO's host, service and group roles and is saved.
     */
    @Override
    public void updateHostServices(RtcmHostServicesDto hostServicesDto) {
        Optional<RtcmHostServices> hostServices = hostServicesRepository.findById(hostServicesDto.getId());
        if(hostServices.isPresent()) {
            // The DTO is converted only to read its host, service and group roles. Copying these
            // onto the loaded entity keeps every other stored field and the entity's identity,
            // rather than saving the converted object as a whole.
            RtcmHostServices changed = converterFacade.convert(hostServicesDto, RtcmHostServices.class);
            hostServices.get().setHost(changed.getHost());
            hostServices.get().setServices(changed.getServices());
            hostServices.get().setGroupRoles(changed.getGroupRoles());
            hostServicesRepository.save(hostServices.get());
        } else throw new NotFoundException(String.format("No found HostServices with id:%s",hostServicesDto.getId()),RtcmHostServices.class);
    }

    @Override
    public List<RtcmHostServices> saveHostServices(List<RtcmHostServicesDto> hostServicesDto) {
        // Each DTO becomes one entity, and saveAll returns the stored entities; an empty input
        // list gives an empty result.
        List<RtcmHostServices> rtcmHostServices = converterFacade.convertList(hostServicesDto, RtcmHostServices.class);
        log.debug("In saveHostServices() - Successfully saved host_services");
        return hostServicesRepository.saveAll(rtcmHostServices);
    }
}
