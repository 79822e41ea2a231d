package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель провайдера кластера
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmProviderDto {
    /**
     * ID провайдера
     */
    private Long id;
    /**
     * ID кластера
     */
    private Long clusterId;
}
