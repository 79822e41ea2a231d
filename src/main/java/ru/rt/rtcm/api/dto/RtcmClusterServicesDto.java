package ru.rt.rtcm.api.dto;

import api.enums.StatusServices;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Класс - описатель для хранения информации о сервисах на кластерах
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class RtcmClusterServicesDto {
    /**
     * ID кластера, на котором поднят сервис
     */
    private Long clusterId;
    /**
     * ID сервиса, поднятого на кластере
     */
    private Long serviceId;
    /**
     * Текущий статус сервиса на кластере
     */
    private StatusServices status;
}
