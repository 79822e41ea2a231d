package ru.rt.rtcm.api.dto;

import api.annotations.Host;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель хоста
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmHostDto {
    /**
     * ID хоста
     */
    private Long hostId;
    /**
     * Имя хоста
     */
    @Host
    private String name;
}
