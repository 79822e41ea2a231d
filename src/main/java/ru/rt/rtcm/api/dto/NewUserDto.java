package ru.rt.rtcm.api.dto;

import api.enums.users.UserStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Класс - описатель пользователя
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString(exclude = "password")
public class NewUserDto {
    /**
     * ID пользователя
     */
    private Long id;
    /**
     * Имя пользователя
     */
    @NotBlank
    private String userName;
    /**
     * Пароль, только на запись
     */
    @NotBlank
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;
    /**
     * Статус пользователя
     */
    private UserStatus userStatus;
    /**
     * Список ID ролей
     */
    private List<Long> rolesId;
    /**
     * Фото пользователя
     */
    private String photo;
}
