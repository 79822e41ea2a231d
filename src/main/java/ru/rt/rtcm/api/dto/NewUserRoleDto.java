package ru.rt.rtcm.api.dto;

import api.enums.users.RolesUser;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Класс с информацией о сопоставлении пользователя роли
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
public class NewUserRoleDto {
    /**
     * Список ролей для назначения
     */
    @NotEmpty
    private List<RolesUser> rolesUser;
}
