/*
 * Declares the user contract: lookups by credentials or by login, creating users, changing
 * passwords and roles, and listing the roles that can be assigned.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.dto.NewPasswordUserDto;
import ru.rt.rtcm.api.dto.NewUserDto;
import ru.rt.rtcm.api.dto.NewUserRoleDto;
import ru.rt.rtcm.api.entity.Role;
import ru.rt.rtcm.api.entity.User;

public interface RtcmUserService {
    User findByLoginAndPassword(String login, String password);

    User addUser(NewUserDto newUserDto);

    User upload(NewUserDto newUserDto);

    /**
     * RtcmJWTUserDetailService relies on this lookup, and there a null result means an unknown
     * login.
     */
    User findCurrentUser(String login);

    /**
     * Passwords change by two paths: the admin variant reads everything from one DTO, while the
     * user variant takes a user name and the new password directly.
     */
    void setNewPasswordByAdmin(NewPasswordUserDto newPasswordFromAdmin);

    void setNewPasswordByUser(String userName, String password);

    void setRole(String userName, NewUserRoleDto userRoleDto);

    List<Role> findAllRole();
}
