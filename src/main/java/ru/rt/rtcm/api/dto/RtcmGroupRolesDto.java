package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель роли сервиса
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmGroupRolesDto {
    /**
     * ID роли
     */
    private Long id;
    /**
     * Имя роли
     */
    private String role;
    /**
     * Роль для HA-режима
     */
    private boolean isAvailability;
}
