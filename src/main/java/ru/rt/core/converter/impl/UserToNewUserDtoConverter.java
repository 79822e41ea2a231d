/*
 * Maps a user entity to a NewUserDto for the client, copying id, username, status and photo and
 * reducing each role to its id; convert hands all the work to one private builder method.
 */
package ru.rt.core.converter.impl;

import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.NewUserDto;
import ru.rt.rtcm.api.entity.Role;
import ru.rt.rtcm.api.entity.User;

@Component
public class UserToNewUserDtoConverter implements TypeConverter<User, NewUserDto> {

    @Override
    public Class<User> getSourceClass() {
        return User.class;
    }

    @Override
    public Class<NewUserDto> getTargetClass() {
        return NewUserDto.class;
    }

    @Override
    public NewUserDto convert(User source) {
        return convertToBaseDto(source);
    }

    /**
     * <h2>Возвращает сведения DTO пользователя для отображения на клиенте.</h2>
     * @param source сведения из базы данных.
     * @return NewUserDto а так же фото, если имеется.
     */
    private NewUserDto convertToBaseDto(User source) {
        // Role ids come out in the iteration order of getRoles, one per role, so a user with no
        // roles gets an empty id list.
        return NewUserDto.builder()
                .id(source.getId())
                .userName(source.getUsername())
                .userStatus(source.getUserStatus())
                .rolesId(source.getRoles().stream().map(Role::getId).collect(Collectors.toList()))
                .photo(source.getPhoto())
                .build();
    }
}
