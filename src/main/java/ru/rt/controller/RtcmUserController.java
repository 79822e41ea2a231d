/*
 * REST endpoints under /rtcm/v1/user for listing users and roles, reading one user, creating
 * users, and changing passwords, roles and the profile photo. Each handler gets the user name
 * either from the JWT of the current request or from the path or body. It then delegates to
 * RtcmUserService, or to UserRepository for the full list, and converts User entities to
 * NewUserDto through the converter facade. Handlers marked SECURITY_ADMIN can act on any user.
 * getCurrentUser, uploadFile and setPasswordByUser have no PreAuthorize, and they act only on the
 * name taken from the token.
 */
package ru.rt.controller;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.security.jwt.JwtToken;
import ru.rt.core.service.RtcmFileStorageService;
import ru.rt.core.service.RtcmUserService;
import ru.rt.core.util.WebUtil;
import ru.rt.repository.UserRepository;
import ru.rt.rtcm.api.dto.NewPasswordUserDto;
import ru.rt.rtcm.api.dto.NewUserDto;
import ru.rt.rtcm.api.dto.NewUserRoleDto;
import ru.rt.rtcm.api.entity.Role;
import ru.rt.rtcm.api.entity.User;

/**
 * GET /current and GET /{user_name} share a shape; Spring ranks the literal path higher, so a
 * request for "current" never reaches getUser.
 */
@RestController
@RequestMapping("/rtcm/v1/user")
public class RtcmUserController {

    private static final Logger log = LoggerFactory.getLogger(RtcmUserController.class);
    private final UserRepository userRepository;
    private final RtcmUserService userService;
    private final TypeConverterFacade converterFacade;
    private final JwtToken jwtToken;
    private final RtcmFileStorageService fileStorageService;
    /**
     * Prefix joined to the stored file name in uploadFile to build the photo reference.
     */
    private static final String UPLOAD = "upload";

    /**
     * All five collaborators are injected here and held in final fields, so the controller keeps
     * no per-request state.
     */
    @Autowired
    public RtcmUserController(UserRepository userRepository, RtcmUserService userService, TypeConverterFacade converterFacade,
                              JwtToken jwtToken, RtcmFileStorageService fileStorageService) {
        this.userRepository = userRepository;
        this.userService = userService;
        this.converterFacade = converterFacade;
        this.jwtToken = jwtToken;
        this.fileStorageService = fileStorageService;
    }

    /**
     * hasAnyAuthority with one authority grants the same access as hasAuthority('SECURITY_ADMIN')
     * on the other admin endpoints.
     */
    @ApiOperation(value = "Get list of users", response = NewUserDto.class, responseContainer = "List")
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @GetMapping
    @PreAuthorize("hasAnyAuthority('SECURITY_ADMIN')")
    public ResponseEntity<List<NewUserDto>> getAll() {
        // Reads the repository directly rather than the service, and loads and converts every user
        // in one list with no paging.
        List<User> userList = userRepository.findAll();
        List<NewUserDto> dtoList = converterFacade.convertList(userList, NewUserDto.class);
        // Logging comes after conversion, so the line appears only once the list was built.
        log.debug("Received GET request to get list NewUserDto, request URI: [{}]", WebUtil.getFullRequestUri());
        return ResponseEntity.ok(dtoList);
    }

    @ApiOperation(value = "Get list of roles", response = NewUserDto.class, responseContainer = "List")
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @GetMapping(value = {"/roles"})
    @PreAuthorize("hasAuthority('SECURITY_ADMIN')")
    public ResponseEntity<List<Role>> getAllRoles() {
        // Role entities are returned as they are, without conversion to a DTO.
        List<Role> roleList = userService.findAllRole();
        log.debug("Received GET request to get list Role, request URI: [{}]", WebUtil.getFullRequestUri());
        return ResponseEntity.ok(roleList);
    }

    @ApiOperation(value = "Get current user", response = NewUserDto.class)
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @GetMapping(value = {"/current"})
    public ResponseEntity<NewUserDto> getCurrentUser() {
        // The name comes from the request's token, not from input, so the caller gets back only
        // their own record.
        String userName = jwtToken.currentUser();
        User currentUser = userService.findCurrentUser(userName);
        NewUserDto convert = converterFacade.convert(currentUser, NewUserDto.class);
        log.debug("Received GET request to get current user: [{}], request URI: [{}]", userName, WebUtil.getFullRequestUri());
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Get current user for SECURITY_ADMIN", response = NewUserDto.class)
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @GetMapping(value = {"/{user_name}"})
    @PreAuthorize("hasAuthority('SECURITY_ADMIN')")
    public ResponseEntity<NewUserDto> getUser(@PathVariable(value = "user_name") String userName) {
        // Same lookup as getCurrentUser, but the name comes from the path, which lets an admin
        // read any user.
        User currentUser = userService.findCurrentUser(userName);
        NewUserDto convert = converterFacade.convert(currentUser, NewUserDto.class);
        log.debug("Received GET request to get current user: [{}] by admin, request URI: [{}]", userName, WebUtil.getFullRequestUri());
        return ResponseEntity.ok(convert);
    }

    @PostMapping("/upload")
    public ResponseEntity<NewUserDto> uploadFile(@RequestParam("file") MultipartFile file) {
        // storeFile saves the upload and returns the name that becomes the last part of the photo
        // reference.
        String fileName = fileStorageService.storeFile(file);
        // The photo reference is relative. For example, a stored name of "a.png" becomes
        // "upload/a.png".
        String url = String.format("%s/%s", UPLOAD, fileName);
        User currentUser = userService.findCurrentUser(jwtToken.currentUser());
        // The entity is changed in memory first, then converted, so the DTO passed to upload
        // carries the new photo.
        currentUser.setPhoto(url);
        NewUserDto convert = converterFacade.convert(currentUser, NewUserDto.class);
        // The service receives the DTO, not the entity, so whether the new photo is stored depends
        // on how upload handles that DTO.
        userService.upload(convert);
        // The response carries the DTO with the new photo reference already set.
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Create user", response = NewUserDto.class)
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @PostMapping
    @PreAuthorize("hasAuthority('SECURITY_ADMIN')")
    public ResponseEntity<NewUserDto> saveUser(@Valid @RequestBody NewUserDto newUserDto) {
        // The response is converted from the entity that addUser returns, not echoed from the
        // request body.
        User user = userService.addUser(newUserDto);
        // Converting the returned entity means fields set by addUser appear in the response.
        NewUserDto convert = converterFacade.convert(user, NewUserDto.class);
        log.debug("Received POST request to create new user: [{}], request URI: [{}]", convert, WebUtil.getFullRequestUri());
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Set new password by admin")
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @PutMapping
    @PreAuthorize("hasAuthority('SECURITY_ADMIN')")
    public ResponseEntity<Void> setPasswordByAdmin(@RequestBody @Valid NewPasswordUserDto newPasswordUserDto)  {
        // The target user is named inside the validated body, unlike setRole, which takes the name
        // from the path.
        userService.setNewPasswordByAdmin(newPasswordUserDto);
        log.debug("Received PUT request to update password user with name: [{}] by admin, request URI: [{}]",
                  newPasswordUserDto.getUserName(), WebUtil.getFullRequestUri());
        // Raw ResponseEntity with no body; the client only sees status 200.
        return new ResponseEntity(HttpStatus.OK);
    }

    @ApiOperation(value = "Set own password by user")
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @PutMapping(value = "/current")
    public ResponseEntity<Void> setPasswordByUser(@RequestBody String password) {
        // The request body is bound as a raw String, so the whole body becomes the password. A
        // JSON string such as "abc" keeps its quotes, and no @Valid check applies.
        String userName = jwtToken.currentUser();
        userService.setNewPasswordByUser(userName, password);
        // Only the user name is logged, never the password.
        log.debug("Received PUT request to update password user with name: [{}], request URI: [{}]", userName, WebUtil.getFullRequestUri());
        return new ResponseEntity(HttpStatus.OK);
    }

    @ApiOperation(value = "Set new user role by admin")
    @ApiResponses(@ApiResponse(code = 200, message = "ok"))
    @PutMapping(value = {"/{user_name}"})
    @PreAuthorize("hasAuthority('SECURITY_ADMIN')")
    public ResponseEntity<Void> setRole(
            @PathVariable(value = "user_name") String name,
            @Valid @RequestBody NewUserRoleDto userRoleDto) {
        // The path name picks the user, and the validated body supplies the role data.
        userService.setRole(name, userRoleDto);
        log.debug("Received PUT request to update user role with name: [{}] by admin, request URI: [{}]", name, WebUtil.getFullRequestUri());
        return new ResponseEntity(HttpStatus.OK);
    }
}
