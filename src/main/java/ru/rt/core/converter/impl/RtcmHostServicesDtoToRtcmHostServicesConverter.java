/*
 * Builds a host-service link entity from a DTO by loading the host, service and group role it
 * names by id. All three lookups run first. Each result is then set on the entity, or, when empty,
 * a NotFoundException names the missing id. This method does not save the entity, and it sets only
 * those three links.
 */
package ru.rt.core.converter.impl;

import java.util.Optional;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmServicesRepository;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;
import ru.rt.rtcm.api.entity.RtcmServices;

@Component
public class RtcmHostServicesDtoToRtcmHostServicesConverter implements TypeConverter<RtcmHostServicesDto, RtcmHostServices> {
    /**
     * The three repositories are used only to resolve the DTO's ids into entities.
     */
    private final RtcmHostRepository hostRepository;

    private final RtcmServicesRepository servicesRepository;

    private final RtcmGroupRolesRepository groupRolesRepository;

    public RtcmHostServicesDtoToRtcmHostServicesConverter(RtcmHostRepository hostRepository, RtcmServicesRepository servicesRepository, RtcmGroupRolesRepository groupRolesRepository) {
        this.hostRepository = hostRepository;
        this.servicesRepository = servicesRepository;
        this.groupRolesRepository = groupRolesRepository;
    }

    @Override
    public Class<RtcmHostServicesDto> getSourceClass() {
        return RtcmHostServicesDto.class;
    }

    @Override
    public Class<RtcmHostServices> getTargetClass() {
        return RtcmHostServices.class;
    }

    @Override
    public RtcmHostServices convert(RtcmHostServicesDto source) {
        return convertDtoToBase(source);
    }

    private RtcmHostServices convertDtoToBase(RtcmHostServicesDto source) {
        RtcmHostServices hostServices = new RtcmHostServices();
        Optional<RtcmHost> host = hostRepository.findById(source.getHostId());
        Optional<RtcmServices> services = servicesRepository.findById(source.getServiceId());
        Optional<RtcmGroupRoles> groupRoles = groupRolesRepository.findById(source.getGroupRolesId());

        // The checks run host, then services, then group roles, so when several are missing only
        // the first is reported. For example, if host 7 and service 9 are both absent, the message
        // is Not found host with id: [7].
        host.ifPresentOrElse(hostServices::setHost, () -> {
            // A Runnable cannot throw checked exceptions, so NotFoundException must be unchecked
            // for this to compile.
            throw new NotFoundException(String.format("Not found host with id: [%s]", source.getHostId()));
        });
        services.ifPresentOrElse(hostServices::setServices, () -> {
            throw new NotFoundException(String.format("Not found services with id: [%s]", source.getServiceId()));
        });
        groupRoles.ifPresentOrElse(hostServices::setGroupRoles, () -> {
            throw new NotFoundException(String.format("Not found group roles with id: [%s]", source.getGroupRolesId()));
        });

        return hostServices;
    }

}
