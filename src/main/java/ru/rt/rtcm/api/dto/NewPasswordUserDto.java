package ru.rt.rtcm.api.dto;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Класс - описатель для смены пароля пользователя администратором
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString(exclude = "password")
public class NewPasswordUserDto {
    /**
     * Имя пользователя
     */
    @NotBlank
    private String userName;
    /**
     * Новый пароль
     */
    @NotBlank
    private String password;
}
