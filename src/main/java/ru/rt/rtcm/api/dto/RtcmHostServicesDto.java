/*
 * Carries one link between a host, a service and a role-group binding, with id identifying that
 * link itself. hostId, serviceId and groupRolesId carry @NotNull, so a validated instance needs
 * all three, while id may stay null. Equality, hashing and the text form all use the four fields,
 * so two links with the same host, service and group but different ids are not equal.
 */
package ru.rt.rtcm.api.dto;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Класс - "Свойства сервиса на хосте"
 */
public class RtcmHostServicesDto {
    /**
     * ID сервиса на хосте
     */
    private Long id;
    /**
     * ID хоста
     */
    @NotNull
    private Long hostId;
    /**
     * ID сервиса
     */
    @NotNull
    private Long serviceId;
    /**
     * id связки ролей и групп ролей
     */
    @NotNull
    private Long groupRolesId;

    public RtcmHostServicesDto() {
    }

    /**
     * Builds a link that has no id of its own yet; id stays null until setId is called, unlike the
     * four-argument constructor, which takes it directly.
     */
    public RtcmHostServicesDto(@NotNull Long hostId, @NotNull Long serviceId, @NotNull Long groupRolesId) {
        this.hostId = hostId;
        this.serviceId = serviceId;
        this.groupRolesId = groupRolesId;
    }

    public RtcmHostServicesDto(Long id, Long hostId, Long serviceId, Long groupRolesId) {
        this.id = id;
        this.hostId = hostId;
        this.serviceId = serviceId;
        this.groupRolesId = groupRolesId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHostId() {
        return hostId;
    }

    public void setHostId(Long hostId) {
        this.hostId = hostId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Long getGroupRolesId() {
        return groupRolesId;
    }

    public void setGroupRolesId(Long groupRolesId) {
        this.groupRolesId = groupRolesId;
    }

    /**
     * The exact class check makes an instance never equal to a subclass instance, even with
     * identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcmHostServicesDto that = (RtcmHostServicesDto) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(hostId, that.hostId) &&
                Objects.equals(serviceId, that.serviceId) &&
                Objects.equals(groupRolesId, that.groupRolesId);
    }

    /**
     * Hashes the same four fields that equals compares, so equal links get equal hash codes in
     * sets and as map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, hostId, serviceId, groupRolesId);
    }

    @Override
    public String toString() {
        return "RtcmHostServicesDto(id=" + this.getId() + ", hostId=" + this.getHostId() + ", serviceId=" + this.getServiceId() + ", groupRolesId=" + this.getGroupRolesId() + ")";
    }
}
