package ru.rt.rtcm.api.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

/**
 * Класс - описатель для запроса событий к коннектору
 */

@Data
@ToString
public class RtcmRequestEventsDto {
    /**
     * ID действия
     */
    @NotNull
    private Long actionId;
    /**
     * список сервисов на хосте
     */
    private List<RtcmHostServicesDto> hostServicesDtoList;
    /**
     * ID хоста
     */
    private Long hostId;
    /**
     * Флаг доступности, отвечает на вопрос, доступен
     * ли хост или сервис (хост -TRUE)
     */
    private boolean isAvailability;

    public RtcmRequestEventsDto() {
    }

    /**
     * hostId and hostServicesDtoList stay null. For the boolean isAvailability, Lombok generates
     * isAvailability() and setAvailability().
     */
    public RtcmRequestEventsDto(Long actionId, boolean isAvailability) {
        this.actionId = actionId;
        this.isAvailability = isAvailability;

    }
}
