package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель для передачи идентификатора
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IdDto {
    /**
     * ID объекта
     */
    private Long id;
}
