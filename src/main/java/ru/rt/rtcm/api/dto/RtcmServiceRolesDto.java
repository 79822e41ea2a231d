/*
 * Pairs a host service, given by id and name, with its list of role groups and a flag for whether
 * the service has an HA version. Equality and hashing use id, serviceName and roles but not isHa,
 * so two instances that differ only in that flag are equal and hash alike.
 */
package ru.rt.rtcm.api.dto;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * ДТО Сервиса со списком групп ролей
 */
@Getter
@Setter
@ToString
public class RtcmServiceRolesDto {
    /**
     * ID сервиса на хосте
     */
    private Long id;
    /**
     * Имя сервиса
     */
    private String serviceName;
    /**
     * Имеет ли данный сервис HA-версию
     */
    private boolean isHa;
    /**
     * Список групп ролей сервиса
     */
    private List<RtcmGroupRolesDto> roles;

    /**
     * Leaves isHa false and roles null.
     */
    public RtcmServiceRolesDto(Long id, String serviceName) {
        this.id = id;
        this.serviceName = serviceName;
    }

    public RtcmServiceRolesDto(final Long id, final String serviceName, final boolean isHa,
            final List<RtcmGroupRolesDto> roles) {
        this.id = id;
        this.serviceName = serviceName;
        this.isHa = isHa;
        this.roles = roles;
    }

    public RtcmServiceRolesDto() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcmServiceRolesDto that = (RtcmServiceRolesDto) o;
        // roles is compared with the list's own equals, which for standard lists means the same
        // elements in the same order.
        return Objects.equals(id, that.id) &&
                Objects.equals(serviceName, that.serviceName) &&
                Objects.equals(roles, that.roles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, serviceName, roles);
    }
}
