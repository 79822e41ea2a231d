/*
 * Creates and edits application users, checks login credentials and lists roles. Every operation
 * on an existing user starts from findCurrentUser, which loads the user by username and raises
 * NotFoundException when none exists. Passwords are stored only in PasswordEncoder-encoded form
 * and checked with matches. Each change stamps the update time from DateTimeService. Roles are
 * chosen by scanning every stored role and keeping those whose id or name appears in the request.
 */
package ru.rt.core.service.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmUserService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RoleRepository;
import ru.rt.repository.UserRepository;
import ru.rt.rtcm.api.dto.NewPasswordUserDto;
import ru.rt.rtcm.api.dto.NewUserDto;
import ru.rt.rtcm.api.dto.NewUserRoleDto;
import ru.rt.rtcm.api.entity.Role;
import ru.rt.rtcm.api.entity.User;

@Service
public class RtcmUserServiceImpl implements RtcmUserService {
    private static final Logger log = LoggerFactory.getLogger(RtcmUserServiceImpl.class);
    private final UserRepository userRepository;
    private final RoleRepository roleRepository;
    private final PasswordEncoder passwordEncoder;
    private final DateTimeService dateTimeService;

    @Autowired
    public RtcmUserServiceImpl(UserRepository userRepository,
                               RoleRepository roleRepository,
                               PasswordEncoder passwordEncoder,
                               DateTimeService dateTimeService) {
        this.userRepository = userRepository;
        this.roleRepository = roleRepository;
        this.passwordEncoder = passwordEncoder;
        this.dateTimeService = dateTimeService;
    }

    @Override
    public List<Role> findAllRole() {
        log.debug("In findAllRole() - Successfully find list of roles");
        return roleRepository.findAll();
    }

    @Override
    public User findByLoginAndPassword(String login, String password) {
        User userEntity = findCurrentUser(login);
        // findCurrentUser throws for an unknown login, so null is returned here only when the
        // password does not match the stored encoded one.
        if (userEntity != null && passwordEncoder.matches(password, userEntity.getPassword())) {
            log.debug("In findByLoginAndPassword() - Successfully find user: [{}]", login);
            return userEntity;
        } else return null;
    }


    /**
     * Builds the user with the DTO's id. The password is encoded only when one is supplied;
     * otherwise the stored password stays. The stored creation time stays and the update time is
     * now.
     */
    @Override
    public User upload(NewUserDto newUserDto) {
        Set<Role> setRole = new HashSet<>();
        // The user's roles are replaced by the set built from the DTO's role ids, so roles the
        // user held before but the DTO omits are dropped.
        roles(newUserDto, setRole);
        // Because the stored user is loaded by name, upload cannot create a user: an unknown
        // username raises NotFoundException before anything is built.
        User stored = findCurrentUser(newUserDto.getUserName());
        User user = User.builder()
                .id(newUserDto.getId())
                .photo(newUserDto.getPhoto())
                .password(newUserDto.getPassword() != null ? passwordEncoder.encode(newUserDto.getPassword())
                        : stored.getPassword())
                .username(newUserDto.getUserName())
                .userStatus(newUserDto.getUserStatus())
                .roles(setRole)
                .build();
        user.setCreated(stored.getCreated());
        user.setUpdated(dateTimeService.now());
        return userRepository.save(user);
    }

    /**
     * Keeps each stored role whose id appears in the DTO's role ids. Ids without a matching role
     * are ignored, and repeated ids collapse in the set. For example, ids [1, 1, 9] against stored
     * roles 1 and 2 give the set {role 1}.
     */
    private void roles(NewUserDto newUserDto, Set<Role> setRole) {
        roleRepository.findAll()
                .forEach(x -> newUserDto.getRolesId().stream()
                        .filter(i -> i.equals(x.getId()))
                        .forEach(i -> setRole.add(x)));
    }

    @Override
    public User addUser(NewUserDto newUserDto) {
        Set<Role> setRole = new HashSet<>();
        User newUser = new User();
        newUser.setUsername(newUserDto.getUserName());
        // Only the encoder's output is stored, never the raw password.
        newUser.setPassword(passwordEncoder.encode(newUserDto.getPassword()));
        newUser.setCreated(dateTimeService.now());
        newUser.setUpdated(dateTimeService.now());
        newUser.setUserStatus(newUserDto.getUserStatus());
        // Role ids that match no stored role leave the new user with fewer roles, or none, instead
        // of failing.
        roles(newUserDto, setRole);
        newUser.setRoles(setRole);
        log.debug("In addUser() - Successfully create new user: [{}]", newUser);
        return userRepository.save(newUser);
    }

    @Override
    public User findCurrentUser(String userName) {
        // The supplier throws instead of returning the exception, but either way orElseThrow ends
        // in NotFoundException for an unknown name.
        return userRepository.findByUsername(userName).orElseThrow(() -> {
            throw new NotFoundException(String.format("User with name: [%s] doesn't exist", userName));
        });
    }

    @Override
    public void setNewPasswordByAdmin(NewPasswordUserDto newPasswordUserDto) {
        User currentUser = findCurrentUser(newPasswordUserDto.getUserName());
        currentUser.setPassword(passwordEncoder.encode(newPasswordUserDto.getPassword()));
        currentUser.setUpdated(dateTimeService.now());
        // saveAndFlush writes the change to the database at once instead of waiting for the
        // transaction to end.
        userRepository.saveAndFlush(currentUser);
        log.debug("In setNewPasswordByAdmin() - [{}] successfully update password by admin", currentUser.getUsername());
    }

    @Override
    public void setNewPasswordByUser(String userName, String password) {
        User currentUser = findCurrentUser(userName);
        // The user is named directly, and no current password is checked here.
        currentUser.setPassword(passwordEncoder.encode(password));
        currentUser.setUpdated(dateTimeService.now());
        userRepository.saveAndFlush(currentUser);
        log.debug("In setNewPasswordByUser() - [{}] successfully update password by user", currentUser.getUsername());
    }

    @Override
    public void setRole(String userName, NewUserRoleDto userRoleDto) {
        HashSet<Role> setRoles = new HashSet<>();
        User currentUser = findCurrentUser(userName);
        // Roles are matched by name here, not by id as in roles(). A name with no stored role is
        // skipped, and the resulting set replaces all of the user's roles.
        roleRepository.findAll()
                .forEach(x -> userRoleDto.getRolesUser().stream()
                        .filter(i -> i.equals(x.getName()))
                        .forEach(i -> setRoles.add(x)));
        currentUser.setRoles(setRoles);
        currentUser.setUpdated(dateTimeService.now());
        userRepository.saveAndFlush(currentUser);
        log.debug("In setRole() - Successfully update role to user with name: [{}]", currentUser.getUsername());
    }
}
