package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Класс - описатель для хранения информации об оборудовании, на котором установлен кластер
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class RtcmClusterProviderDto {
    /**
     * ID кластера, на котором установлен провайдер
     */
    private Long clusterId;
    /**
     * ID провайдера
     */
    private Long providerId;
}
