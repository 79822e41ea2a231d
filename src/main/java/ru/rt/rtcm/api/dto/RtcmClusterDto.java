package ru.rt.rtcm.api.dto;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель кластера
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmClusterDto {
    /**
     * ID кластера
     */
    private Long id;
    /**
     * Имя кластера
     */
    @NotBlank
    private String name;
    /**
     * Состояние кластера
     */
    private Integer state;
    /**
     * Описание кластера
     */
    private String description;
    /**
     * ID провайдера
     */
    private Long providerId;
    /**
     * ID плагина
     */
    @NotNull
    private Long pluginId;
}
