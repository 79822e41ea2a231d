package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель плагина
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmPluginsDto {
    /**
     * ID плагина
     */
    private Long id;
    /**
     * Имя плагина
     */
    private String name;
    /**
     * Версия плагина
     */
    private String version;
}
